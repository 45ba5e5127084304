/*
 * Opens the activity's shared popup with kind 2, so the item listener writes the chosen entry into
 * motionOpenText.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetMotionOpenClickListener 
implements View.OnClickListener 
{
	ChannelSetMotionOpenClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.motionOpenText, 2);
	}
	
	final ChannelSetActivity activity;
}
