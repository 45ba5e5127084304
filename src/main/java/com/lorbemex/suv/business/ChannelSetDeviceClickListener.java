/*
 * Opens the activity's shared popup with kind 0, so a pick selects a cached device and resets the
 * channel.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetDeviceClickListener 
implements View.OnClickListener 
{
	ChannelSetDeviceClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.deviceNameText, 0);
	}
	
	final ChannelSetActivity activity;
}
