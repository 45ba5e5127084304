/*
 * Lists the activity's device names, one group_item_view row each with the name in its groupItem
 * text. Count and items are read from deviceNames on every call, and recycled rows are reused
 * rather than inflated again.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class VideoSearchGroupAdapter extends BaseAdapter {
    final VideoSearchActivity activity;

    VideoSearchGroupAdapter(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.deviceNames.size();
    }

    @Override
    public final Object getItem(int pos) {
        return activity.deviceNames.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
        ((TextView) convertView.findViewById(R.id.groupItem)).setText((CharSequence) activity.deviceNames.get(pos));
        return convertView;
    }
}
