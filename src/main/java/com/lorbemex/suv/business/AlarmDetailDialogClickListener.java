/*
 * Positive-button handler for the alarm detail dialog: pressing it only dismisses the dialog and
 * leaves the alarm state untouched.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class AlarmDetailDialogClickListener implements DialogInterface.OnClickListener {
    final AlarmDetailItemClickListener owner;

    AlarmDetailDialogClickListener(AlarmDetailItemClickListener owner) {
        this.owner = owner;

    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
