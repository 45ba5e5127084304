package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

/**
 * Puts the picked date into the device time field, keeping its time of day, then opens the time
 * picker.
 */
final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final SystemConfigActivity activity;

	DatePickedListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		String text = activity.timeText.getText().toString();
		// "yyyy-MM-dd HH:mm:ss": the time of day starts at 11
		String time = text.length() >= 19 ? text.substring(11, 19) : "00:00:00";
		// month is zero-based, hence the +1: month 2 and day 5 write "-03-05 " ahead of the kept
		// time.
		activity.timeText.setText(String.format("%04d-%02d-%02d ", year, month + 1, day) + time);
		// The picker opens at the kept hour and minute in 24-hour mode; "08:30:15" gives 8 and 30.
		activity.timePickerDialog = new TimePickerDialog(activity, activity.timeSetListener,
				Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3, 5)), true);
		activity.timePickerDialog.show();
	}
}
