package com.lorbemex.views;

import android.view.View;

/**
 * 
 * The item click listener reports clicks on an item.
 */
final class ItemClickListener implements View.OnClickListener {

    /**
     * panel.
     */
    final PagerPanel owner;

    ItemClickListener(PagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be an Integer item index; a missing tag throws on unboxing.
        int id = (Integer) v.getTag();

        // call back into the listener to alert of item click
        if (owner.listener != null) {
            // Nothing is reported when no listener is set.
            owner.listener.onItemAction(id, ActionType.Click);
        }
    }
}
