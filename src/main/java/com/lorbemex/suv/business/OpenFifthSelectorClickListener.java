package com.lorbemex.suv.business;

import android.view.View;

final class OpenFifthSelectorClickListener 
implements View.OnClickListener 
{
	OpenFifthSelectorClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ChannelSetActivity.showPopup(this.activity, this.activity.bitrateText, 4);
	}
	
	final ChannelSetActivity activity;
}
