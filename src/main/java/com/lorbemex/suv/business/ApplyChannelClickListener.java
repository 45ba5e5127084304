/*
 * Reloads the activity's currently selected device and channel by passing both to loadChannel when
 * the view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ApplyChannelClickListener 
implements View.OnClickListener
{
	ApplyChannelClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadChannel(activity.device, activity.channel);
	}
	
	final ChannelSetActivity activity;
}
