/*
 * Applies a date picked in the start-date dialog. The year is clamped, and the calendar is set to
 * the date, and to midnight in search mode 0. The activity then recomputes its start time, and the
 * start field shows the date as yyyy-MM-dd. Nothing happens while the start time picker is
 * showing.
 */
package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class VideoSearchDateSetListener implements DatePickerDialog.OnDateSetListener {
    final VideoSearchActivity activity;

    VideoSearchDateSetListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year,
                                int month, int day) {
        if ((activity.startTimePicker == null)
                || (!activity.startTimePicker.isShowing())) {

            // keep the year within 2010..2036
            if (year > 2036) {
                // For example, 2040 becomes 2036 and 2005 becomes 2010, while month and day pass
                // through unchanged.
                year = 2036;
            }
            if (year < 2010) {
                year = 2010;
            }
            activity.calendar.set(year, month, day);
            // Only mode 0 zeroes the hour and minute; other modes keep the time already in the
            // calendar.
            if (activity.searchMode == 0) {
                activity.calendar.set(Calendar.HOUR_OF_DAY, 0);
                activity.calendar.set(Calendar.MINUTE, 0);
            }
            VideoSearchActivity.updateStartTime(activity);

            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day, Calendar.HOUR_OF_DAY, Calendar.MINUTE, 0);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            String selectTime = formatter.format(picked.getTime());


            activity.startTimeEdit.setText(selectTime);
        }
    }
}
