/*
 * Builds a titled grid of items and keeps a set of selected positions in step with each GridItem's
 * state, like TitledFileView but with no collapsing or height sizing. Taps and long presses reach
 * the TitledGridListener through GridItemClickListener and GridItemLongClickListener, which read
 * the listener field at event time. Selected items are reported as paths built from the title text
 * and each item's name.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * gridview class
 */
public final class TitledGridView {
    TextView titleView;

    GridView gridView;

    private LinearLayout rootView;

    /**
     * Selected positions, stored as boxed Integers. They are resolved against the adapter's
     * current order when read.
     */
    private HashSet selectedPositions = new HashSet();

    TitledGridListener listener;

    Context context;

    /**
     * Set by setAdapter. Every selection and count method calls into it, so it must be set first.
     */
    GridAdapter adapter;

    public TitledGridView(Context context, final String title, TitledGridListener listener) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.titledgrid, null);
        titleView = (TextView) rootView.findViewById(R.id.titleofgrid);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        gridView = (GridView) rootView.findViewById(R.id.grid_titled);

        this.listener = listener;
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));

    }


    private GridItem getItem(int position) {
        return adapter.getGridItem(position);
    }

    public final String getTitle() {
        return titleView.getText().toString();
    }

    public final String getItemPath(int position) {
        GridItem item = (GridItem) getItem(position);
        // Builds the path from the title text shown on screen. For example, the title "photos" and
        // the item "a1" give "photos/a1/", with a trailing slash.
        return titleView.getText().toString() + "/" + item.name + "/";
    }

    public final void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(adapter);
    }

    // item state: 0 = selection off, 1 = selectable, 2 = selected
    public final void setAllChecked(boolean checked) {

        // State 1 shows items as selectable and state 0 hides the selection marks.
        // selectedPositions is left as it is.
        for (int i = 0; i < adapter.getCount(); i++) {
            GridItem item = adapter.getGridItem(i);
            if (checked) {
                item.state = 1;
            } else {
                item.state = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final ArrayList getSelectedItems() {
        ArrayList items = new ArrayList();

        // Paths come out in HashSet order, not grid order.
        Iterator ite = selectedPositions.iterator();
        while (ite.hasNext()) {
            int pos = ((Integer) ite.next()).intValue(); // auto-boxed
            items.add(getItemPath(pos));
        }

        return items;
    }

    public final boolean isChecked(int position) {
        GridItem item = getItem(position);
        return item.state == 2;
    }

    public final void selectAll() {

        for (int i = 0; i < adapter.getCount(); i++) {
            // Each index is autoboxed into the set, and its item is set to state 2 so it draws as
            // checked.
            selectedPositions.add(i);
            adapter.getGridItem(i).state = 2;
        }
        adapter.notifyDataSetChanged();
    }

    public final void selectItem(int position) {
        selectedPositions.add(position);
        adapter.getGridItem(position).state = 2;
        adapter.notifyDataSetChanged();
    }

    public final void deselectAll() {

        for (int i = 0; i < adapter.getCount(); i++) {
            // Removal by boxed Integer matches how positions were added. Items return to state 1,
            // still selectable.
            selectedPositions.remove(i);
            adapter.getGridItem(i).state = 1;
        }
        adapter.notifyDataSetChanged();
    }

    public final void deselectItem(int position) {
        // The int is boxed, so this removes the set element equal to position.
        selectedPositions.remove(position);
        adapter.getGridItem(position).state = 1;
        adapter.notifyDataSetChanged();
    }

    public final void removeSelected() {
        ArrayList temp = new ArrayList();

        // Items are collected before any removal, so shifting positions cannot change which items
        // the loop picks up.
        Iterator ite = selectedPositions.iterator();
        while (ite.hasNext()) {
            int pos = ((Integer) ite.next()).intValue(); // auto-boxed
            temp.add(getItem(pos));
        }
        ite = temp.iterator();
        while (ite.hasNext()) {
            GridItem item = (GridItem) ite.next();
            adapter.removeGridItem(item);
        }
        // Cleared because the stored positions no longer point at the same items.
        selectedPositions.clear();
        adapter.notifyDataSetChanged();
    }

    public final boolean hasItems() {
        if (adapter.getCount() > 0) {
            return true;
        }
        return false;
    }

    public final int getSelectedCount() {
        return selectedPositions.size();
    }

    public final void clearSelection() {
        selectedPositions.clear();
    }

    public final boolean isAllSelected() {
        // Compares only counts, so an empty grid with nothing selected reports true.
        if (adapter.getCount() == selectedPositions.size()) {
            return true;
        }
        return false;
    }

    public final View getView() {
        return rootView;
    }

}
