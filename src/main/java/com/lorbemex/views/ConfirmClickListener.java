/*
 * Gathers the checked numbers from a SelectAllChoiceDialog and hands them to its listener. The
 * dialog closes either way, even when no listener is set.
 */
package com.lorbemex.views;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Listener on the confirm button.
 */
final class ConfirmClickListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    final SelectAllChoiceDialog dialog;

    ConfirmClickListener(SelectAllChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            Vector checkedItems = new Vector();
            for (Map.Entry<Integer, Boolean> e : (Set<Map.Entry<Integer, Boolean>>) dialog.checked
                    .entrySet()) {
                // Key 0 is the select-all row and is skipped. HashMap order is unspecified, hence
                // the sort: {0:true, 3:true, 1:true, 2:false} yields [1, 3].
                if (e.getValue() == true && e.getKey() != 0) {
                    checkedItems.add(e.getKey());
                }
            }
            Collections.sort(checkedItems);
            dialog.listener.onConfirm(checkedItems);
        }
        dialog.dismiss();
    }

}
