package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the selector for the channel button in mode 1 (channel list).
 */
final class ChooseSecondClickListener implements View.OnClickListener {

	final ChooseActivity activity;

	ChooseSecondClickListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		ChooseActivity.showPopup(activity, activity.channelView, 1);
	}

}
