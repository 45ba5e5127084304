/*
 * Toggles the tapped row's entry in a NumberChoiceDialog's checked map and redraws the list, so
 * the adapter shows the new checkbox state.
 */
package com.lorbemex.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener on the entries in the list.
 */
final class NumberItemClickListener implements AdapterView.OnItemClickListener {

    final NumberChoiceDialog dialog;

    NumberItemClickListener(final NumberChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight to keys 0 to n-1, since this dialog has no select-all row. This
        // line prints the position and its state before the toggle.
        System.out.println("position ==" + position + "   " + dialog.checked.get(position));
        if ((Boolean) dialog.checked.get(position)) {
            dialog.checked.put(position, false);
        } else {
            dialog.checked.put(position, true);
        }
        dialog.adapter.notifyDataSetChanged();

    }

}
