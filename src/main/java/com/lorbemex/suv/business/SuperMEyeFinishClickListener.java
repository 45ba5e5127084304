package com.lorbemex.suv.business;

import android.content.DialogInterface;

/**
 * Cancel in the add-device dialog: closes the main screen.
 */
final class SuperMEyeFinishClickListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	SuperMEyeFinishClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes without saving the window state, unlike ShutdownClickListener.
		activity.finish();
	}
}
