/*
 * Continues the welcome screen's binding once a uid arrives. With a uid, the server register
 * request is sent with it and the stored push, app, device and language settings, and the progress
 * message changes. With null, the dialog closes, a timeout toast shows, SuperMEyeActivity opens, a
 * PageSource is built and the welcome screen finishes.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.d.push.UidCallback;
import com.lorbemex.suv.business.views.PageSource;

final class WelcomeBindCallback implements UidCallback {
    final WelcomeActivity activity;

    WelcomeBindCallback(WelcomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onUidReceived(String uid) {
        if (uid != null) {

            // The uid is stored through setPlatUserId.
            activity.settings.setPlatUserId(uid);

            activity.registerRequest.register("", "",
                    uid, activity.settings.getPushPlatform(),
                    activity.settings.getAppName(), activity.settings.getImei(),
                    activity.settings.getLanguage());
            System.out.println(activity.settings.getImei()+"  "+activity.settings.getUserId()+
                    "  "+activity.settings.getPlatUserId());
            activity.progressDialog
                    .setMessage(activity.getResources().getString(
                            R.string.bind_alarm_server));
            // The progress dialog stays open here; only its message changes while the register
            // request runs.
            activity.serverConnector.startRequest(activity.registerRequest);
        } else {
            activity.progressDialog.cancel();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.bindpushplat_outtime),
                    Toast.LENGTH_SHORT).show();
            // Finishing after starting the next screen removes the welcome screen from the back
            // stack.
            Intent intent = new Intent(activity,
                    SuperMEyeActivity.class);
            activity.startActivity(intent);
            new PageSource(activity);
            activity.finish();
        }
    }

}
