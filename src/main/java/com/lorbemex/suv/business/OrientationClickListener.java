package com.lorbemex.suv.business;

import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * A tap on the cover closes the side menu and lets the screen follow the sensor again, so that
 * turning the phone shows the video windows full screen.
 */
final class OrientationClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	OrientationClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideControlPanel();
		// SENSOR lifts any fixed orientation, so turning the phone alone switches between portrait
		// and landscape.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
