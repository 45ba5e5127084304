/*
 * Holds only the alarm activity and reuses the deviceSelector stored on it, so that selector must
 * exist before any click.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the device list dialog.
 */
final class DevAlarmConfShowClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;


	DevAlarmConfShowClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.deviceSelector.show();

	}

}
