/*
 * List adapter that shows each entry of the activity's groupNames in a row inflated from
 * group_item_view.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Adapter over activity.groupNames, which must hold CharSequence entries; the item id is the row
 * position.
 */
final class GroupItemAdapter extends BaseAdapter {

	final ChooseActivity activity;

	GroupItemAdapter(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {

		return activity.groupNames.size();
	}

	@Override
	public final Object getItem(int position) {

		return activity.groupNames.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset, so inflation happens once per row
		// view the list creates.
		if(convertView == null)
		{
			// Inflating with a null parent drops the root layout params declared in the row
			// layout.
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}

		TextView item = (TextView)convertView.findViewById(R.id.groupItem);
		item.setText((CharSequence) activity.groupNames.get(position));

		return convertView;
	}

}
