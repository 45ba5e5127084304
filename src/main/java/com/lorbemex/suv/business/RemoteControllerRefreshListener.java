package com.lorbemex.suv.business;

import android.view.View;

/**
 * Despite its name, this only opens the device picker popup.
 */
final class RemoteControllerRefreshListener implements View.OnClickListener {

	final RemoteControllerActivity activity;

	RemoteControllerRefreshListener(RemoteControllerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showGroupPopup(activity.deviceNameView);
	}
}
