/*
 * Toggles entries in a SelectAllChoiceDialog's checked map as rows are tapped, then redraws the
 * list through the dialog's adapter.
 */
package com.lorbemex.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener on the entries in the list.
 */
final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final SelectAllChoiceDialog dialog;

    ChoiceItemClickListener(final SelectAllChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Row 0 is the select-all entry, and tapping it sets every entry, including itself, to the
        // opposite of its current state.
        if (position == 0) {
            if ((Boolean) dialog.checked.get(position)) {
                for (int x = 0; x < dialog.checked.size(); x++) {
                    dialog.checked.put(x, false);
                }
            } else {
                for (int x = 0; x < dialog.checked.size(); x++) {
                    dialog.checked.put(x, true);
                }
            }
        } else {
            // Unchecking any other row also clears select-all, while checking one leaves
            // select-all as it is.
            if ((Boolean) dialog.checked.get(position)) {
                dialog.checked.put(position, false);
                dialog.checked.put(0, false);
            } else {
                dialog.checked.put(position, true);
            }
        }
        dialog.adapter.notifyDataSetChanged();
    }

}
