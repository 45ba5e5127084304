package com.lorbemex.views;

import android.view.View;

/**
 * 
 * The secondary arrow click listener, which scrolls to the previous item in the
 * series.
 */
final class SecondaryClickListener implements android.view.View.OnClickListener {
    /**
     * pager panel.
     */
    final PagerPanel owner;

    SecondaryClickListener(PagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // owner.pager must be set before the arrow can be clicked.
        owner.pager.scrollToPrevious();
    }

}
