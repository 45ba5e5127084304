/*
 * Opens the activity's shared popup with kind 1, so a pick sets the channel number and loads that
 * channel.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetChannelClickListener 
implements View.OnClickListener 
{
	ChannelSetChannelClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.channelText, 1);
	}
	
	final ChannelSetActivity activity;
}
