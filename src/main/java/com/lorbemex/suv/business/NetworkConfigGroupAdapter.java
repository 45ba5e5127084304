/*
 * Feeds the network settings screen's options list into a list view, one text row per option. It
 * reads activity.options on each call, so changing that list and notifying the adapter changes the
 * rows.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class NetworkConfigGroupAdapter extends BaseAdapter {

	final NetworkConfigActivity activity;
	
	NetworkConfigGroupAdapter(final NetworkConfigActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.options.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.options.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they don't stay tied to an option when the list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps its layout and only gets new text; a new row is inflated without a
		// parent.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView textView = (TextView)convertView.findViewById(R.id.groupItem);
		textView.setText(activity.options.get(position));
		
		return convertView;
	}

}
