/*
 * Keeps the welcome pager's indicator and start button in step with the current page; each
 * selection moves the indicator's dot to that position.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.views.PageIndicator;
import com.lorbemex.views.PageSelectListener;

final class WelcomeTabCallback implements PageSelectListener {
    final WelcomeActivity activity;
    private final PageIndicator indicator;

    WelcomeTabCallback(WelcomeActivity welcomeActivity,
                       PageIndicator indicator) {
        this.activity = welcomeActivity;
        this.indicator = indicator;
    }

    @Override
    public final void onPageSelected(int position) {
        this.indicator.setSelectedDot(position);
        // the start button shows only on the third page
        if (position == 2) {
            this.activity.startButton.setVisibility(View.VISIBLE);
        } else {
            // The button is hidden again on any other page, so swiping back from the third page
            // removes it.
            this.activity.startButton.setVisibility(View.GONE);
        }
    }
}
