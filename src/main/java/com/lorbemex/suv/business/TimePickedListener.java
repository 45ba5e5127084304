package com.lorbemex.suv.business;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Puts the picked time (seconds 00) after the date in the device time field.
 */
final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
	final SystemConfigActivity activity;

	TimePickedListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Keeps the first ten characters, the yyyy-MM-dd date. The field must hold at least ten or
		// substring throws.
		String date = activity.timeText.getText().toString().substring(0, 10);
		activity.timeText.setText(date + String.format(" %02d:%02d:00", hourOfDay, minute));
	}
}
