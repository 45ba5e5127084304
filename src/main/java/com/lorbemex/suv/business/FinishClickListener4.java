package com.lorbemex.suv.business;

import android.view.View;

final class FinishClickListener4 
implements View.OnClickListener 
{
	FinishClickListener4(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
	
	final ChannelSetActivity activity;
}
