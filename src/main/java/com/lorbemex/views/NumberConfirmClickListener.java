/*
 * Reports the checked entries of a NumberChoiceDialog to its listener as 1-based numbers. The
 * dialog then closes whether or not a listener is set.
 */
package com.lorbemex.views;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listener on the confirm button.
 */
final class NumberConfirmClickListener implements View.OnClickListener {

    final NumberChoiceDialog dialog;

    NumberConfirmClickListener(NumberChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            ArrayList checkedItems = new ArrayList();
            for (int x = 0; x < dialog.checked.size(); x++) {
                if ((Boolean) dialog.checked.get(x)) {
                    // Keys run from 0 while labels run from 1, so x + 1 matches the label:
                    // {0:true, 1:false, 2:true} yields [1, 3].
                    checkedItems.add(x + 1);
                }
            }
            Collections.sort(checkedItems);
            dialog.listener.onConfirm(checkedItems);
        }
        dialog.dismiss();
    }

}
