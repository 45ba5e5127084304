/*
 * Callbacks that ChipGroup sends for selection changes, double taps and long clicks, each keyed by
 * the item index.
 */
package com.lorbemex.views;

public interface ChipListener {
    public void onItemSelectionChanged(int itemIndex, boolean selected);

    public void onItemDoubleTap(int itemIndex);

    public void onItemLongClick(int itemIndex);
}
