package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the timezone list under the timezone field.
 */
final class TimezoneClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	TimezoneClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The popup is anchored on the clicked timezone field itself.
		SystemConfigActivity.showTimezonePopup(activity, view);
	}
}
