/*
 * A click handler that ends the system config activity by calling finish on it, with nothing saved
 * first.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Closes the system config screen.
 */
final class SystemConfigCloseListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SystemConfigCloseListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
