package com.lorbemex.suv.business;

import android.view.View;

/**
 * Reloads the current device's system config.
 */
final class SelectDeviceClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SelectDeviceClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SystemConfigActivity.reloadConfig(activity, activity.device);
	}
}
