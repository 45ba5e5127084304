/*
 * Click handler that opens PushSetActivity's group popup, always anchored on deviceNameView
 * whichever view was clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class PushSetDeviceClickListener implements View.OnClickListener {

	final PushSetActivity activity;

	PushSetDeviceClickListener(PushSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.showGroupPopup(activity.deviceNameView);
	}
}
