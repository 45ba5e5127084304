/*
 * A click handler that ends the alarm detail activity it was given by calling finish on it, with
 * nothing saved first.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Closes the alarm detail screen.
 */
final class AlarmDetailCloseListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailCloseListener(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
