package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Opens a date picker on the date shown in the device time field (today if it shows none).
 */
final class SetDateClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SetDateClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stays at now when the field does not parse.
		Calendar calendar = Calendar.getInstance();
		try {
			// parse reads from the start of the text and may leave trailing text unread, so only
			// the start must match this pattern.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activity.timeText.getText().toString()));
		} catch (ParseException e) {
			// no time loaded yet: start from today
		}
		// Calendar.MONTH is 0-based, as DatePickerDialog expects.
		activity.datePickerDialog = new DatePickerDialog(activity, activity.dateSetListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		activity.datePickerDialog.show();
	}
}
