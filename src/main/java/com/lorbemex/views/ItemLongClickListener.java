/*
 * Forwards a long click on a chip to the listener with the chip's index tag, and always returns
 * true so the long press is consumed.
 */
package com.lorbemex.views;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ChipGroup group;

    ItemLongClickListener(ChipGroup group) {
        this.group = group;
    }

    @Override
    public final boolean onLongClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();

        if (this.group.listener != null) {
            this.group.listener.onItemLongClick(tag);
        }
        return true;
    }
}
