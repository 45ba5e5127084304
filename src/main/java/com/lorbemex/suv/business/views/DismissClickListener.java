/*
 * Button handler for the download-failure alert. It does nothing itself, so pressing the button
 * only lets the alert close.
 */
package com.lorbemex.suv.business.views;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateHandler handler;

    DismissClickListener(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
