/*
 * Opens the activity's shared popup with kind 4, so the item listener writes the chosen entry into
 * bitrateText.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetBitrateClickListener 
implements View.OnClickListener 
{
	ChannelSetBitrateClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.bitrateText, 4);
	}
	
	final ChannelSetActivity activity;
}
