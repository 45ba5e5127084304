/*
 * Backs the main screen's drop-down list with activity.popupItems. Every call reads that list
 * directly rather than a copy, so the count and rows follow its current contents.
 */
package com.lorbemex.suv.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Rows of the main screen's drop-down list, one per entry of activity.popupItems.
 */
final class PopupListAdapter extends BaseAdapter {
	final SuperMEyeActivity activity;

	PopupListAdapter(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.popupItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.popupItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Entries have no id of their own, so the position serves as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset; a row is inflated only when the
		// list gives none.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item_view, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.groupItem);
		// Entries must be CharSequence, or this cast throws ClassCastException.
		item.setText((CharSequence) activity.popupItems.get(position));
		return convertView;
	}
}
