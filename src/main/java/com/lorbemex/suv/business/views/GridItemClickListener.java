/*
 * Passes a tap on a TitledGridView cell to that view's listener, with the cell position. It does
 * nothing when no listener is set.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final TitledGridView gridView;

    GridItemClickListener(TitledGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (gridView.listener != null)
            gridView.listener.onItemClick(gridView, position);
    }
}
