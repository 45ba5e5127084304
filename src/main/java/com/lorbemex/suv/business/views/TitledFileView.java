/*
 * Builds a collapsible titled section of file items, shown as either a grid or a list, and tracks
 * which positions are selected. The title shows the item count, toggles the content on a tap and
 * reports long presses; item taps reach a TitledFileViewListener through small listener classes
 * that read this object's fields at event time. Selection is kept in two places that the select
 * methods update together: a set of positions here and the state field of each FileItem. The
 * content height is set by hand from the item count, so it is recomputed whenever items change.
 */
package com.lorbemex.suv.business.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class TitledFileView {
    /**
     * Selected adapter positions, stored as boxed Integers. getSelectedItems and removeSelected
     * resolve them against the adapter's current order.
     */
    private HashSet selectedPositions = new HashSet();

    // is content visible
    boolean contentVisible = true;

    TextView titleView;

    // the GridView or ListView currently shown
    AbsListView contentView;

    /**
     * Must be set through setAdapter before any selection, count or height method runs, since they
     * all call into it.
     */
    FileItemAdapter adapter;

    private LinearLayout rootView;

    /**
     * Read by the item and title listeners on each event. Events are ignored while it is null.
     */
    TitledFileViewListener listener;

    Context context;

    private String title;

    // 0 shows the grid, 1 shows the list
    private int mode;

    /**
     * Count shown in the title at construction. After that, removeSelected writes the adapter's
     * count into the title instead.
     */
    private int count;

    /**
     * Used by the title tap. The item listeners are reattached to whichever view setMode makes
     * current.
     */
    private View.OnClickListener toggleClickListener = new ToggleVisibilityClickListener(this);

    private AdapterView.OnItemLongClickListener longClickListener = new FileItemLongClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

    public TitledFileView(Context context, int mode, final String title, int count,
            TitledFileViewListener listener) {
        this.context = context;
        this.mode = mode;
        this.count = count;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.titledfileview, null);
        titleView = (TextView) rootView.findViewById(R.id.titleoffileview);
        this.title = title;
        titleView.setTextColor(Color.WHITE);
        // For example, the title "Video" with a count of 3 shows "Video  (3)".
        titleView.setText(title + "  " + "(" + count + ")");
        titleView.setOnClickListener(toggleClickListener);
        titleView.setOnLongClickListener(new TitleLongClickListener(this));

        // Called before the listener field is assigned. That is fine because the attached
        // listeners only read the field when an event arrives.
        setMode(this.mode);
        this.listener = listener;

    }

    public final String getTitle() {
        return title;
    }

    /**
     * Any value other than 0 selects the list. The adapter is not moved to the newly shown view,
     * so setAdapter must follow a mode change for items to appear there.
     */
    public final void setMode(int mode) {
        // show the view for the new mode and hide the other one
        if (mode == 0) {
            this.mode = 0;
            contentView = (GridView) rootView.findViewById(R.id.grid);
            contentView.setVisibility(View.VISIBLE);
            ListView list = (ListView) rootView.findViewById(R.id.list);
            list.setVisibility(View.GONE);

        } else {
            this.mode = 1;
            contentView = (ListView) rootView.findViewById(R.id.list);
            contentView.setVisibility(View.VISIBLE);
            GridView grid = (GridView) rootView.findViewById(R.id.grid);
            grid.setVisibility(View.GONE);
        }
        // Reattached on each call because the newly shown view may not have these listeners yet.
        contentView.setOnItemClickListener(itemClickListener);
        contentView.setOnItemLongClickListener(longClickListener);
    }

    public final void setAdapter(FileItemAdapter adapter) {
        this.adapter = adapter;
        // The height is computed from the adapter before it is attached, so the view is already
        // sized for the full item count.
        refreshHeight();
        contentView.setAdapter(adapter);
    }

    // item state: 0 = selection off, 1 = selectable, 2 = selected
    public final void setAllChecked(boolean checked) {

        // Turns selection marks on (every item to state 1) or off (state 0). selectedPositions is
        // left unchanged; clearSelection empties it.
        for (int i = 0; i < adapter.getCount(); i++) {
            FileItem item = adapter.getFileItem(i);
            if (checked) {
                item.state = 1;
            } else {
                item.state = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final FileItem getItem(int position) {
        return adapter.getFileItem(position);
    }

    public final ArrayList getSelectedItems() {
        ArrayList items = new ArrayList();

        // Returns the path of each selected item in HashSet order, not in list order.
        Iterator ite = selectedPositions.iterator();
        while (ite.hasNext()) {
            int pos = ((Integer) ite.next()).intValue(); // auto-boxed
            items.add(getItemName(pos));
        }
        return items;
    }


    public final String getItemName(int position) {
        FileItem fileItem = getItem(position);
        return fileItem.path;
    }

    public final void selectAll() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each index is autoboxed into the set, and its item is set to state 2 so the adapter
            // draws it checked.
            selectedPositions.add(i);
            adapter.getFileItem(i).state = 2;
        }
        adapter.notifyDataSetChanged();
    }

    public final void deselectAll() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Removes by boxed Integer, matching how positions were added. Items drop back to
            // state 1, selectable but unchecked.
            selectedPositions.remove(i);
            adapter.getFileItem(i).state = 1;
        }
        adapter.notifyDataSetChanged();
    }

    public final boolean isChecked(int position) {
        FileItem item = getItem(position);
        return item.state == 2;
    }

    public final void removeSelected() {
        ArrayList temp = new ArrayList();

        // Items are gathered first and removed afterwards, because removing by position would
        // shift later positions while the loop still needs them.
        Iterator ite = selectedPositions.iterator();
        while (ite.hasNext()) {
            int pos = ((Integer) ite.next()).intValue(); // auto-boxed
            temp.add(getItem(pos));
        }
        ite = temp.iterator();
        while (ite.hasNext()) {
            FileItem item = (FileItem) ite.next();
            adapter.removeFileItem(item);
        }
        // Cleared because the old positions no longer point at the same items.
        selectedPositions.clear();
        // Height and title count are refreshed from the smaller adapter. For example, 5 items with
        // 2 removed show "(3)".
        refreshHeight();
        int count = adapter.getCount();
        titleView.setText(title + "  " + "(" + count + ")");
        adapter.notifyDataSetChanged();
    }

    public final void selectItem(int position) {
        selectedPositions.add(position);
        adapter.getFileItem(position).state = 2;
        adapter.notifyDataSetChanged();

    }

    public final void deselectItem(int position) {
        // The int is boxed, so this removes the set element equal to position, since a Set has no
        // removal by index.
        selectedPositions.remove(position);
        adapter.getFileItem(position).state = 1;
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
        // Compares only counts, so an empty adapter with nothing selected returns true.
        if (adapter.getCount() == selectedPositions.size()) {
            return true;
        }
        return false;
    }

    public final View getView() {
        return rootView;
    }

    private void refreshHeight() {
        // adjust the height of the content view to its items
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // List mode allows 56 pixels per row plus 20. For example, 4 items give 4*56+20 = 244.
        if (mode == 1) {
            params.height = adapter.getCount() * 56 + 20;
        } else {
            // In grid mode the context must be an Activity, because the screen width is read from
            // its window manager.
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            int count = adapter.getCount();
            // Rounds up to whole rows of three. For example, 7 items give 7/3 = 2 plus 1 for the
            // remainder, so 3 rows; on a 720-pixel screen each row is (int)(720/3.2)+2 = 227
            // pixels, so the height is 3*227+30 = 711.
            int gridCount = count / 3 + (count % 3 == 0 ? 0 : 1);
            // three columns, each row about a third of the screen wide plus a 2px margin
            params.height = gridCount * ((int) (width / 3.2) + 2) + 30;

        }
        // Setting the params again is what makes the view lay out at the new height.
        contentView.setLayoutParams(params);
    }
}
