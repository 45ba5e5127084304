/*
 * Handles a pick in the device list built by DeviceSelectListener. It makes the picked device
 * current on EncodeConfigActivity and shows its name. It then rebuilds the channel list and grid
 * with all of that device's channels, numbered from 1.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.model.Device;

import java.util.Vector;

final class DeviceOptionListener implements View.OnClickListener {
	/**
	 * The device this list entry stands for, fixed when the dialog items are created.
	 */
	private final Device device;
	final DeviceSelectListener owner;

	DeviceOptionListener(DeviceSelectListener owner, Device device) {
		this.owner = owner;
		this.device = device;
	}

	@Override
	public final void onClick(View v) {
		this.owner.activity.device = this.device;
		this.owner.activity.deviceNameText
				.setText(this.owner.activity.device.getName());
		// The old grid, channels and Next are cleared first, so a device with zero channels leaves
		// the area empty and Next disabled.
		this.owner.activity.channelLayout.removeAllViews();
		this.owner.activity.channelCount = this.owner.activity.device
				.getChannel();
		this.owner.activity.channelList.clear();
		this.owner.activity.nextButton.setEnabled(false);
		if (this.owner.activity.channelCount != 0) {
			for (int i = 0; i < this.owner.activity.channelCount; i++) {
				// Channels are numbered from one: a device reporting 4 channels yields 1, 2, 3 and
				// 4.
				this.owner.activity.channelList.add(i + 1);
			}
			Vector<String> stringList = new Vector();
			for (int i = 0; i < this.owner.activity.channelList.size(); i++) {
				stringList.add(this.owner.activity.channelList.get(i) + "");
			}
			ChannelGridView cgv = new ChannelGridView(this.owner.activity,
					stringList);
			this.owner.activity.channelLayout.addView(cgv.getView());
			// As in ChannelSelectCallback, only a one-channel device enables Next and shows the
			// progress dialog.
			if (this.owner.activity.channelCount == 1) {
				this.owner.activity.nextButton.setEnabled(true);
				this.owner.activity.progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bb\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
				this.owner.activity.progressDialog.show();
			}
		}
	}
}
