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
	public final Object getItem(int arg0) {
		return activity.options.get(arg0);
	}

	@Override
	public final long getItemId(int id) {
		// Positions double as ids.
		return id;
	}

	@Override
	public final View getView(int id, View convertView, ViewGroup arg2) {

		// Reuses a recycled row when given one and inflates a new one otherwise.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		
		final TextView option = (TextView)convertView.findViewById(R.id.groupItem);
		option.setText(activity.options.get(id));
		
		return convertView;
	}

}
