/*
 * Starts binding on click: it registers through the network client, shows the progress dialog with
 * a platform-binding message, and starts a WelcomeBindThread that builds a PageSource on its own
 * thread.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class WelcomeBindClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeBindClickListener(WelcomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.networkClient.register();
        activity.progressDialog
                .setMessage(activity.getResources().getString(R.string.bind_alarm_platform));
        activity.progressDialog.show();
        new WelcomeBindThread(this).start();
    }
}
