package com.lorbemex.suv.business;

import android.content.DialogInterface;

/**
 * OK of the window-full notice: the dialog closes itself, nothing else is done.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final SuperMEyeActivity activity;

	DismissClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	/**
	 * No dismiss call is made here, and no state of the activity changes.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
