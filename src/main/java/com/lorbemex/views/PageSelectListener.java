package com.lorbemex.views;

/**
 * Callback interface for when a page is selected.
 */
public interface PageSelectListener {
    /**
     * Page selected callback.
     * 
     * @param index the index of the page selected
     */
    void onPageSelected(int index);
}
