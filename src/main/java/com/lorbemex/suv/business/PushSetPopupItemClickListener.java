/*
 * Handles a pick in PushSetActivity's device popup. It puts the picked name on the given view,
 * closes the popup, and resets the activity to the chosen device. The device is taken from
 * DeviceCache at the clicked row's position, so groupNames must list devices in cache order. Every
 * channel is selected, a fresh channel dialog and channel bar are built, and alarm-type flags and
 * checkboxes 1 to 7 are cleared, with refresh disabled.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.views.SelectAllChoiceDialog;

final class PushSetPopupItemClickListener implements AdapterView.OnItemClickListener {

	final PushSetActivity activity;
	private final View view;
	/**
	 * Set to 0 in the constructor and final, so the device-reset branch runs on every accepted
	 * click.
	 */
	private final int selection;

	PushSetPopupItemClickListener(PushSetActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		this.selection = 0;
	}

	public final void onItemClick(AdapterView parent, View itemView,
			int position, long id) {
		// Clicks are ignored while the activity holds no popup reference.
		if (activity.popupWindow == null) {
			return;
		}

		((TextView) view)
				.setText((CharSequence) activity.groupNames.get(position));
		activity.popupWindow.dismiss();

		if (selection == 0) {
			// The position indexes the cache directly; for example, the third row selects the
			// device at index 2.
			activity.device = DeviceCache.getDevices().get(
					position);
			activity.deviceNameView.setText(activity.device.getName());
			activity.channelCount = activity.device.getChannel();
			activity.channelLabels.clear();
			activity.selectedChannels.clear();
			activity.channelIndexes.clear();
			// For channelCount 4 this gives labels "1" to "4", selectedChannels 1 to 4
			// (one-based), and channelIndexes 0 to 3 (zero-based dialog rows).
			for (int i = 0; i < activity.channelCount; i++) {
				activity.channelLabels.add(String.valueOf(i + 1));
				activity.selectedChannels.add(i + 1);
				activity.channelIndexes.add(i);
			}
			// The dialog is recreated for the new channel count, pre-checked with every index, and
			// given channelListener to receive the confirmation.
			activity.channelDialog = new SelectAllChoiceDialog(activity,
					activity.getResources().getString(R.string.select_channel),
					activity.channelCount, false);
			activity.channelDialog.updateChecked(activity.channelIndexes);
			activity.channelDialog.setListener(activity.channelListener);
			activity.channelBar.removeAllViews();
			activity.channelBarView = new ChannelGridView(activity,
					activity.channelLabels).getView();
			activity.channelBar.addView(activity.channelBarView);
			activity.clearAlarmTypeMask();
			for (int i = 1; i < 8; i++) {
				activity.alarmTypes.set(i, false);
			}
			activity.refreshButton.setEnabled(false);
			
			// Entries 1 to 7 are cleared again together with their checkboxes; entry 0 of
			// alarmTypes and checkBoxes is left as it was.
			for (int i = 1; i < 8; i++) {
				activity.alarmTypes.set(i, false);
				((CheckBox) activity.checkBoxes.get(i)).setChecked(false);
			}

		}
	}
}
