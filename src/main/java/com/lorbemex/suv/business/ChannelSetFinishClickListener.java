/*
 * Closes the channel settings activity by calling finish when the attached view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChannelSetFinishClickListener 
implements View.OnClickListener 
{
	ChannelSetFinishClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
	
	final ChannelSetActivity activity;
}
