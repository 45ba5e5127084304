/*
 * Supplies a SelectDialog's list with its string labels, one row per label in the order added.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;

final class SelectAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	final SelectDialog dialog;

	public SelectAdapter(SelectDialog dialog, Context context) {
		this.dialog = dialog;
		items = new ArrayList();
		this.context = context;
	}

	/**
	 * Index must lie in 0 to getCount()-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public final String getTextAt(int i) {
		return (String) items.get(i);
	}

	public final void addItem(String s) {
		items.add(s);
		// Notifying lets the attached ListView show an entry added while the dialog is open.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return getTextAt(i);
	}

	@Override
	public final long getItemId(int i) {
		// Ids are positions, so duplicate labels still get distinct ids.
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			row = LayoutInflater.from(context).inflate(R.layout.listitem,
					null);
		} else {
			row = convertView;
		}
		((TextView) row.findViewById(R.id.itemname))
				.setText(getTextAt(position));
		return row;
	}
}
