/*
 * Passes a long press on a TitledGridView cell to its listener. It returns true only when a
 * listener took the press, which tells the grid whether the press was consumed.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TitledGridView gridView;

    GridItemLongClickListener(TitledGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        if (gridView.listener != null) {
            gridView.listener.onItemLongClick(gridView, position);
            return true;
        } else {
            return false;
        }
    }
}
