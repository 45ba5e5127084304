/*
 * Feeds a SingleSelector's items to its ListView. It reads the owner's items and selected vectors
 * by the same index, so each row shows its text and shows a check image only when its flag is
 * true.
 */
package com.lorbemex.suv.business.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

public final class SelectorAdapter extends BaseAdapter {
    final SingleSelector owner;

    public SelectorAdapter(SingleSelector owner) {
        this.owner = owner;
    }

    public final String getItemText(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.owner.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the row positions themselves.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no reused row can carry a
        // stale check state.
        View view = ((LayoutInflater) this.owner.context.getSystemService("layout_inflater")).inflate(R.layout.singleselectoritem, null, false);
        // Visibility 0 is VISIBLE and 8 is GONE. selected must hold an entry for every item index
        // or this lookup throws.
        if (((Boolean) this.owner.selected.get(position)).booleanValue()) {
            ((ImageView) view.findViewById(R.id.im1)).setVisibility(0);
        } else {
            ((ImageView) view.findViewById(R.id.im1)).setVisibility(8);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        textView.setText(this.owner.items.get(position));
        // setTextSize with a bare float uses scaled pixels.
        textView.setTextSize(18.0f);
        return view;
    }
}
