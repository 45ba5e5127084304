package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Backs the log popup with the activity's item list.
 */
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
	public final Object getItem(int arg0) {
		return activity.items.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
		// Reuses a recycled row when given one.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView item = (TextView)convertView.findViewById(R.id.groupItem);
		item.setText(activity.items.get(position));
		
		return convertView;
	}

}
