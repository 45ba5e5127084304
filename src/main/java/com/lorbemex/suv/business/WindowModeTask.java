package com.lorbemex.suv.business;

import android.os.AsyncTask;

/**
 * Applies the start-up window split (windowMode) once onCreate has built the video windows.
 */
final class WindowModeTask extends AsyncTask<Object, Void, Void> {
	final SuperMEyeActivity activity;

	WindowModeTask(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Object... params) {
		// Does no background work; the task only defers setWindowsPerPage to a later pass on the
		// UI thread.
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.windowController.setWindowsPerPage(activity.windowMode);
	}
}
