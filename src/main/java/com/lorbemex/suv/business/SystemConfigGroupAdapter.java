/*
 * Feeds the activity's options list to a list view, one group_item_view row per option with the
 * option's text in its groupItem field. The count and items are read live from the list on every
 * call.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class SystemConfigGroupAdapter extends BaseAdapter {
    final SystemConfigActivity activity;

    SystemConfigGroupAdapter(SystemConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.options.size();
    }

    @Override
    public final Object getItem(int pos) {
        return activity.options.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The position serves as the id, so ids stay tied to an option only while the list order
        // is unchanged.
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.group_item_view, null);

        ((TextView) convertView.findViewById(R.id.groupItem))
                .setText(activity.options.get(pos));

        return convertView;
    }
}
