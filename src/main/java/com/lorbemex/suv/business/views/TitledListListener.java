/*
 * Callback that a TitledListView sends when a row is tapped, with the row position.
 */
package com.lorbemex.suv.business.views;

public interface TitledListListener {

    public void onItemClick(TitledListView view, int position);

}
