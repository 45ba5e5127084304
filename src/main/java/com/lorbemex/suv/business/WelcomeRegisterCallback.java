package com.lorbemex.suv.business;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

/**
 * Handles the registration reply and always moves on to the main screen afterwards.
 */
final class WelcomeRegisterCallback implements ResultListener {
    final WelcomeActivity activity;

    WelcomeRegisterCallback(WelcomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onResult(NetRequest request,
                               int result) {
        // The progress dialog closes first, whatever the result.
        activity.progressDialog.cancel();
        // A wrong request type or result -1 only shows a network warning; the reply is read only
        // otherwise.
        if ((request.getClass() != UserRegisterRequest.class)
                || (result == -1)) {
            Toast.makeText(activity,
                    R.string.Toast_checkNetConnect, Toast.LENGTH_SHORT).show();
        } else {
            UserRegisterRequest registerRequest = (UserRegisterRequest) request;
            if (registerRequest.errorCode == 0) {
                // Error code 0 means success: the uid is stored as the user id and push marked
                // accepted.
                activity.settings.setUserId(registerRequest.uid);
                Log.e("WelcomeActivity", "uid=" + registerRequest.uid);
                activity.settings.setPushAccepted(true);
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.Toast_fialregister, Toast.LENGTH_SHORT).show();
            }
        }
        Intent intent = new Intent(activity,
                SuperMEyeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
