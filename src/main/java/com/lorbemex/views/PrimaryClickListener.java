package com.lorbemex.views;

import android.view.View;

/**
 * The primary arrow click listener, which scrolls to the next item in the
 * series.
 */
final class PrimaryClickListener implements android.view.View.OnClickListener {

    /**
     * The control panel.
     */
    final PagerPanel owner;

    PrimaryClickListener(PagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // owner.pager must be set before the arrow can be clicked.
        owner.pager.scrollToNext();
    }
}
