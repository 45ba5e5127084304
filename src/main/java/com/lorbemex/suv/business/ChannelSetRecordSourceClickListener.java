/*
 * Opens the activity's shared popup with kind 5, so the item listener writes the chosen entry into
 * recordSourceText.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetRecordSourceClickListener 
implements View.OnClickListener 
{
	ChannelSetRecordSourceClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.recordSourceText, 5);
	}
	
	final ChannelSetActivity activity;
}
