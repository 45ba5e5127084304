/*
 * Feeds the log screen's items list into a list view, one text row per entry, using the same row
 * layout as the settings drop-downs.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class LogListAdapter extends BaseAdapter{

	final LogActivity activity;
	
	LogListAdapter(final LogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions in activity.items.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only gets new text; a new row is inflated without a parent.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView item = (TextView)convertView.findViewById(R.id.groupItem);
		item.setText(activity.items.get(position));
		
		return convertView;
	}

}
