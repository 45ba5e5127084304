/*
 * Opens the activity's selector popup anchored to the device name view, in mode 0, the device
 * list.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ChooseDeviceClickListener implements View.OnClickListener {

	final ChooseActivity activity;

	ChooseDeviceClickListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		ChooseActivity.showPopup(activity, activity.devNameView, 0);
	}

}
