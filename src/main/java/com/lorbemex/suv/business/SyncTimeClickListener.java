package com.lorbemex.suv.business;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Puts the phone's current time into the device time field; Save sends it to the device.
 */
final class SyncTimeClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SyncTimeClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Uses the phone's default time zone, in the same pattern SetDateClickListener parses.
		activity.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
