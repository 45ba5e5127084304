/*
 * Constructs a PageSource for the welcome activity on a background thread, away from the thread
 * that starts it.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.PageSource;

final class WelcomeAlarmThread extends Thread {
    final WelcomeActivity activity;
    WelcomeAlarmThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new PageSource(activity);
    }
}
