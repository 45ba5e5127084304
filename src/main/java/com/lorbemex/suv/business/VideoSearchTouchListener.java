/*
 * Forwards each touch on the listened view to the start time field as that field's own touch
 * event.
 */
package com.lorbemex.suv.business;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class VideoSearchTouchListener implements View.OnTouchListener {
    final VideoSearchActivity activity;

    VideoSearchTouchListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // pass the touch on without letting the soft keyboard appear
        int inputType = activity.startTimeEdit.getInputType();
        activity.startTimeEdit.setInputType(InputType.TYPE_NULL);
        activity.startTimeEdit.onTouchEvent(event);
        // Restoring the saved type gives the field back its normal input type after the touch.
        activity.startTimeEdit.setInputType(inputType);
        // Returning true marks the touch as consumed, so the touched view gets no further
        // handling.
        return true;
    }
}
