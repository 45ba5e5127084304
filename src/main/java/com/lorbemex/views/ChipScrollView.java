/*
 * Horizontal scroll container for the chip row, created with its scroll bar hidden; computeScroll
 * only defers to the base class.
 */
package com.lorbemex.views;

import android.content.Context;
import android.widget.HorizontalScrollView;

final class ChipScrollView extends HorizontalScrollView {
    final ChipGroup group;

    public ChipScrollView(ChipGroup group, Context context) {
        super(context);
        this.group = group;
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
    }
}
