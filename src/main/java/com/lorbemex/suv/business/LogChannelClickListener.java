/*
 * On click, opens the options popup in mode 1 (channel), anchored on the log screen's channel
 * view.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class LogChannelClickListener implements View.OnClickListener {

	final LogActivity activity;
	
	LogChannelClickListener(final LogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		LogActivity.showOptionsPopup(activity, activity.channelView, 1);
	}

}
