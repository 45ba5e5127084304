/*
 * Click handler for RemoteControllerActivity. The popup is anchored on deviceNameView rather than
 * the clicked view, so any control opens it in the same place.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the device picker popup.
 */
final class RemoteControllerDeviceClickListener implements View.OnClickListener {

	final RemoteControllerActivity activity;

	RemoteControllerDeviceClickListener(RemoteControllerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showGroupPopup(activity.deviceNameView);
	}
}
