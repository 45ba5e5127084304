/*
 * Callback receiving the SingleSelector and the index of a clicked row.
 */
package com.lorbemex.suv.business.views;

public interface SelectorListener {
    void onItemSelected(SingleSelector selector, int position);
}
