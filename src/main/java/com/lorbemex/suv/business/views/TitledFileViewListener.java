/*
 * Callbacks that a TitledFileView sends for item taps, item long presses and title long presses.
 * Each callback is given the view itself.
 */
package com.lorbemex.suv.business.views;

public interface TitledFileViewListener {

    public void onItemClick(TitledFileView view, int position);

    public void onItemLongClick(TitledFileView view, int position);

    public void onTitleLongClick(TitledFileView view);
}
