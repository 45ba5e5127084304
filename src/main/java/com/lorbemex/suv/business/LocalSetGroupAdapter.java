/*
 * Feeds the activity's options list into a list view, one text row per option. It reads
 * activity.options on each call, so changing that list and notifying the adapter changes what is
 * shown.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * 下拉列表
 */

final class LocalSetGroupAdapter extends BaseAdapter {

	final LocalSetActivity activity;
	
	LocalSetGroupAdapter(final LocalSetActivity activity){
		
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

		// A recycled row keeps its layout and only gets new text; a row is inflated, without a
		// parent, only when none is passed in.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView option = (TextView)convertView.findViewById(R.id.groupItem);
		option.setText(activity.options.get(position));
		
		return convertView;
	}

}
