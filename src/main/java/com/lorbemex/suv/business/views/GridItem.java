package com.lorbemex.suv.business.views;

/**
 * A type folder (screenshots or recordings) of a date in the file manager, with its state
 * (0 = selection off, 1 = selectable, 2 = selected).
 */
public final class GridItem {
    final String name;

    /**
     * Starts at 0, selection off, which GridAdapter draws with no mark.
     */
    int state;

    public GridItem(String name) {
        this.name = name;
    }
}
