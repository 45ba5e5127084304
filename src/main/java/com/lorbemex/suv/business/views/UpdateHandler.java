/*
 * Turns update results into UI on the looper of the thread that created this handler. Message 0
 * closes the progress dialog and shows the update prompt. Messages 1 and 3 close it and, when
 * showMode is not 0, show a toast for failure or for being up to date. Message 2 shows a
 * download-failure alert.
 */
package com.lorbemex.suv.business.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

// handles the results of the update check
final class UpdateHandler extends Handler {
    final AppUpdata appUpdata;

    UpdateHandler(AppUpdata appUpdata) {
        this.appUpdata = appUpdata;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            appUpdata.progressDialog.cancel();
            appUpdata.showUpdateDialog();
            break;
        case 1:
            appUpdata.progressDialog.cancel();
            // A showMode of 0 keeps the failure silent.
            if (appUpdata.showMode != 0)
                Toast.makeText(AppUpdata.context.getApplicationContext(), R.string.get_info_fail, Toast.LENGTH_SHORT)
                        .show();
            break;
        case 3:
            appUpdata.progressDialog.cancel();
            // Only a check that is not silent toasts and then calls finishing().
            if (appUpdata.showMode != 0) {
                //退出
                Toast.makeText(AppUpdata.context.getApplicationContext(), R.string.up_to_data, Toast.LENGTH_SHORT)
                        .show();
                appUpdata.finishing();
            }
            break;
        // Unlike the other cases, this one does not touch progressDialog.
        case 2:

            AlertDialog.Builder builder = new AlertDialog.Builder(AppUpdata.context);
            builder.setMessage(AppUpdata.context.getString(R.string.download_fail));
            builder.setNegativeButton(R.string.positive, new DismissClickListener(UpdateHandler.this));

            Dialog dialog = builder.create();
            dialog.show();
            break;
        }
    }
}
