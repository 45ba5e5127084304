package com.lorbemex.views;

import android.view.View;

/**
 * 
 * The dismiss button click listener.
 */
final class DismissClickListener implements android.view.View.OnClickListener {
    /**
     * panel.
     */
    final PagerPanel owner;

    DismissClickListener(PagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The panel is hidden before the callback runs, so the listener sees it already gone.
        owner.root.setVisibility(View.GONE);
        // call the completion item from the client
        if (owner.listener != null) {
            owner.listener.onPrimaryAction();
        }
    }
}
