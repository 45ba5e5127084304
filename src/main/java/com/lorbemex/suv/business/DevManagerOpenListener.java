package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

/**
 * The add button opens the device manager with no device, that is, to add one.
 */
final class DevManagerOpenListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	DevManagerOpenListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// This is the same intent as the add-device dialog's OK, so both lead to the same screen.
		activity.startActivity(new Intent(activity, DevManagerActivity.class));
	}
}
