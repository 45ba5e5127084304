/*
 * Callbacks for taps and long presses on TitledGridView cells. Each is given the view and the cell
 * position.
 */
package com.lorbemex.suv.business.views;

/**
 * 内部监听器
 */
public interface TitledGridListener {

    public void onItemClick(TitledGridView view, int position);

    public void onItemLongClick(TitledGridView view, int position);
}
