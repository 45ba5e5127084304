package com.lorbemex.suv.business;

import android.content.DialogInterface;

/**
 * OK in the exit dialog: saves the open windows for the next start and closes the main screen.
 */
final class ShutdownClickListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	ShutdownClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The windows are saved before finish so the next start can reopen them.
		activity.saveWindowState();
		activity.finish();
	}
}
