package com.lorbemex.suv.business;

import android.view.View;

/**
 * Closes the system config screen.
 */
final class CloseClickListener2 implements View.OnClickListener {
	final SystemConfigActivity activity;

	CloseClickListener2(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
