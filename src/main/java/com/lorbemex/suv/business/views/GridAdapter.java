/*
 * Draws each GridItem of the given list as a centred white-on-blue TextView cell, with a mark that
 * depends on the item's state. removeGridItem takes an item out of the same list the adapter
 * reads, so the caller's list changes too.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.List;

/**
 * The folder cells of a date in the file manager: the folder's name and, in edit mode, its
 * selectable or selected mark.
 */
public final class GridAdapter extends BaseAdapter {
    private final Context context;

    private final List items;

    public GridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final GridItem getGridItem(int position) {
        return (GridItem) items.get(position);
    }

    final void removeGridItem(GridItem item) {
        items.remove(item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is, and the cast holds only if the grid returns cells
        // made here. Each property below is set again so that a reused cell drops the previous
        // item's look.
        TextView cell = view == null ? new TextView(context) : (TextView) view;
        GridItem item = getGridItem(position);
        cell.setText(item.name);
        cell.setTextColor(Color.WHITE);
        cell.setBackgroundColor(0xFF2E6BD6);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(96);
        // State 2 picks the selected mark and 1 the selectable one. Any other state gives 0, which
        // sets no drawable, so a cell recycled from a marked item loses its mark.
        int mark = item.state == 2 ? R.drawable.selected_grid
                : item.state == 1 ? R.drawable.selectable_grid : 0;
        cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, mark, 0);
        return cell;
    }
}
