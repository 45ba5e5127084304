package com.lorbemex.suv.business;

/**
 * Loads, off the UI thread, the settings that the push registration sends (the device id and the
 * language), so that they are stored before the start button needs them.
 */
final class ConfigLoaderThread extends Thread {
	final WelcomeActivity activity;

	ConfigLoaderThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The returned values are dropped; the calls are made only so that the values get loaded.
		activity.settings.getImei();
		activity.settings.getLanguage();
	}
}
