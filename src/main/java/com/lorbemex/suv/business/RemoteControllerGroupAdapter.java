/*
 * Adapter for RemoteControllerActivity's device popup. It reads groupNames from the activity on
 * each call, so the list follows that field. Each row inflates group_item_view and puts the name
 * at its position into the groupItem text view. Positions double as ids.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class RemoteControllerGroupAdapter extends BaseAdapter {
    
    final RemoteControllerActivity activity;
    
    RemoteControllerGroupAdapter(
            RemoteControllerActivity remoteControllerActivity) {
        activity = remoteControllerActivity;
    }

    public final int getCount() {
        return activity.groupNames.size();
    }

    /**
     * Returns the raw entry, the same value that the row's text displays.
     */
    public final Object getItem(int position) {
        return activity.groupNames.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView,
            ViewGroup parent) {
        View itemView = convertView;
        // The recycled row is reused when the list passes one; a new row is inflated without a
        // parent only when convertView is null.
        if (convertView == null) {
            itemView = LayoutInflater.from(this.activity).inflate(
                    R.layout.group_item_view, null);
        }
        ((TextView) itemView.findViewById(R.id.groupItem))
                .setText((CharSequence) this.activity.groupNames
                        .get(position));
        return itemView;
    }
}
