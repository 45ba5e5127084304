/*
 * Opens a date picker for the search start date, seeded from the activity's calendar and answering
 * to its dateSetListener. Nothing happens while a picker from an earlier click is still showing,
 * so repeated taps never stack dialogs.
 */
package com.lorbemex.suv.business;

import android.app.DatePickerDialog;
import android.view.View;

import com.ANKO.ujet.suv.R;

import java.util.Calendar;

final class VideoSearchDatePickListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchDatePickListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        // A null picker covers the first click, before any picker has been created.
        if ((activity.startDatePicker == null)
                || (!activity.startDatePicker
                .isShowing())) {
            VideoSearchActivity.resetSearchMode(activity);
            activity.startDatePicker = new DatePickerDialog(
                    activity
                    , activity.dateSetListener,
                    activity.calendar.get(Calendar.YEAR),
                    activity.calendar.get(Calendar.MONTH),
                    activity.calendar
                            .get(Calendar.DAY_OF_MONTH));
            activity.startDatePicker
                    .setTitle(R.string.select_date);
            activity.startDatePicker.show();
        }

    }

}
