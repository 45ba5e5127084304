/*
 * Closes a SelectAllChoiceDialog without calling its listener; toggled entries stay in the
 * dialog's checked map.
 */
package com.lorbemex.views;

import android.view.View;

/**
 * Listener on the cancel button.
 */
final class CancelClickListener implements View.OnClickListener {

    final SelectAllChoiceDialog dialog;

    CancelClickListener(SelectAllChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
