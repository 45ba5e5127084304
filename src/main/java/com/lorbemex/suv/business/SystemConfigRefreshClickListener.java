/*
 * A click handler that reloads the config of activity.device through
 * SystemConfigActivity.reloadConfig, the same call that a pick in the device popup makes.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Reloads the current device's system config.
 */
final class SystemConfigRefreshClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SystemConfigRefreshClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SystemConfigActivity.reloadConfig(activity, activity.device);
	}
}
