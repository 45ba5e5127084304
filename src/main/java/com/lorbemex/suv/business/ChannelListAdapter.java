/*
 * Feeds the activity's shared popupItems list to the popup list view, taking count, items and ids
 * straight from it. Rows shown and positions read by the click listener therefore always index the
 * same list.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class ChannelListAdapter 
extends BaseAdapter
{
	ChannelListAdapter(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.popupItems.size();
	}
	
	public final Object getItem(int position) {
		return activity.popupItems.get(position);
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when one is passed in and inflates group_item_view only for new
		// rows.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		((TextView)view.findViewById(R.id.groupItem)).setText((CharSequence) this.activity.popupItems.get(position));
		return view;
	}
	
	final ChannelSetActivity activity;
}
