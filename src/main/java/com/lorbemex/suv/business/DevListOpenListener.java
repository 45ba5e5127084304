/*
 * A click handler that starts the DevList activity from the main screen; the Intent names only the
 * target class and carries no extras.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

/**
 * The device-list button opens the device list.
 */
final class DevListOpenListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	DevListOpenListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, DevList.class));
	}
}
