/*
 * Passes a tap on a row of a TitledListView to that view's listener, with the row position. With
 * no listener set, the tap is ignored.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final TitledListView listView;

    ListItemClickListener(TitledListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(listView.listener != null)
            listView.listener.onItemClick(listView, position);
    }
}
