/*
 * Opens the activity's selector popup anchored to the channel view, in mode 1, the channel list.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChooseChannelClickListener implements View.OnClickListener {

	final ChooseActivity activity;

	ChooseChannelClickListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		ChooseActivity.showPopup(activity, activity.channelView, 1);
	}

}
