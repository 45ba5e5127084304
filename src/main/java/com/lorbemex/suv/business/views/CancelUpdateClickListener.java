/*
 * Records through the shared settings that the update check was shown when the user cancels the
 * update prompt.
 */
package com.lorbemex.suv.business.views;

import android.content.DialogInterface;

final class CancelUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    final AppUpdata appUpdata;

    CancelUpdateClickListener(AppUpdata appUpdata) {
        this.appUpdata = appUpdata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        appUpdata.settings.markCheckedShown();
    }
}
