package com.lorbemex.suv.business;

import android.view.View;

final class OpenFirstSelectorClickListener 
implements View.OnClickListener 
{
	OpenFirstSelectorClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.deviceNameText, 0);
	}
	
	final ChannelSetActivity activity;
}
