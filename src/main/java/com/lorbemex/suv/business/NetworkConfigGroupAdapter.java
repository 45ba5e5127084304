package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Backs the network config popup with the activity's options list.
 */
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
	public final Object getItem(int arg0) {
		return activity.options.get(arg0);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}
	
	@Override
	public final View getView(int id, View convertView, ViewGroup arg2) {
		
		// Reuses a recycled row when given one.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView textView = (TextView)convertView.findViewById(R.id.groupItem);
		textView.setText(activity.options.get(id));
		
		return convertView;
	}

}
