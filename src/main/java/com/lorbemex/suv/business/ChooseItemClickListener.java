package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbemex.suv.device.DeviceCache;

/**
 * Runs when an item in the selector dialog is picked; mode is the selector mode (0 device, 1
 * channel), and position is the tapped row.
 */
final class ChooseItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseActivity activity;
	private final View view;
	private final int mode;

	ChooseItemClickListener(ChooseActivity activity, View view, int mode) {
		this.activity = activity;
		this.view = view;
		this.mode = mode;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(activity.popup != null)
		{

			((TextView)this.view).setText((CharSequence) activity.groupNames.get(position));

			activity.popup.dismiss();
			if(this.mode == 0)
			{
				// The row index is used directly as an index into the device cache, so the list
				// must match the cache order.
				activity.selectedDevice = DeviceCache.getDevices().get(position);
				// A new device resets the channel to 1.
				activity.selectedChannel = 1;
				activity.channelView.setText(String.valueOf(activity.selectedChannel));
			}
			else if(this.mode == 1)
				activity.selectedChannel = position +1;
		}
	}

}
