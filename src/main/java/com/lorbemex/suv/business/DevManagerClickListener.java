package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK in the add-device dialog: opens the device manager to add a device.
 */
final class DevManagerClickListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	DevManagerClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No device is passed in the intent, so the manager opens to add a new one.
		activity.startActivity(new Intent(activity, DevManagerActivity.class));
	}
}
