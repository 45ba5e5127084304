/*
 * Serves a file view's FileItems to an AdapterView by position and leaves getView to subclasses.
 * The adapter keeps the caller's list itself, so removeFileItem changes that list too.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Holds the FileItems of a file view; the grid and list forms draw them.
 */
public abstract class FileItemAdapter extends BaseAdapter {
    protected Context context;

    private final List items;

    public FileItemAdapter(Context context, List items) {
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
        // Ids are positions, so after a removal every later item's id shifts down by one.
        return position;
    }

    final FileItem getFileItem(int position) {
        return (FileItem) items.get(position);
    }

    final void removeFileItem(FileItem item) {
        items.remove(item);
    }
}
