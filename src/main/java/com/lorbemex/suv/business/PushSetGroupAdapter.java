/*
 * List adapter behind PushSetActivity's device popup. It reads groupNames from the activity on
 * every call, so the row count and texts follow that list. Each row is a group_item_view layout
 * whose groupItem text shows the name at that row's position.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

final class PushSetGroupAdapter extends BaseAdapter {

	final PushSetActivity activity;

	PushSetGroupAdapter(PushSetActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.groupNames.size();
	}

	public final Object getItem(int position) {
		return activity.groupNames.get(position);
	}

	/**
	 * The id is just the position, because the rows carry no other identity.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View itemView = convertView;
		// A recycled row is reused as is; a new one is inflated, without a parent, only when none
		// is passed in.
		if (convertView == null) {
			itemView = LayoutInflater.from(activity).inflate(
					R.layout.group_item_view, null);
		}
		((TextView) itemView.findViewById(R.id.groupItem))
				.setText((CharSequence) activity.groupNames
						.get(position));
		return itemView;
	}
}
