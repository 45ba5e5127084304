/*
 * Closes a NumberChoiceDialog without calling its listener; entries toggled in its checked map
 * keep their state.
 */
package com.lorbemex.views;

import android.view.View;

/**
 * Listener on the cancel button.
 */
final class NumberCancelClickListener implements View.OnClickListener {

    final NumberChoiceDialog dialog;

    NumberCancelClickListener(NumberChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
