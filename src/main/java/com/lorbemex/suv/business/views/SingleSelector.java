/*
 * Builds a titled single-choice list. The constructor inflates the layout, adds a ListView backed
 * by SelectorAdapter and wires SelectorItemClickListener. The items vector and a parallel selected
 * vector of flags hold the state the adapter draws. selectItem and clearSelection rewrite the
 * flags and then tell the adapter to redraw.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.Vector;

public final class SingleSelector {
    Context context;
    SelectorListener listener;
    private LinearLayout root;
    private TextView titleView;
    private LinearLayout contentView;
    private SelectorAdapter adapter;
    Vector<String> items;
    Vector<Boolean> selected = new Vector<>();

    public SingleSelector(Context context, Vector<String> items, String title) {
        this.context = context;
        // The caller's vector is kept by reference, not copied. selected is sized to it only here,
        // so items added later have no flag and the adapter would fail on them.
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            this.selected.add(false);
        }
        this.root = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.singleselector, null);
        this.titleView = (TextView) this.root.findViewById(R.id.selectorTitle);
        this.titleView.setText(title);
        ListView contentList = new ListView(context);
        this.adapter = new SelectorAdapter(this);
        contentList.setAdapter(this.adapter);
        contentList.setOnItemClickListener(new SelectorItemClickListener(this));
        this.contentView = (LinearLayout) this.root.findViewById(R.id.selectorContent);
        this.contentView.addView(contentList);
    }

    /**
     * Index must lie within the items vector.
     */
    public final String getItem(int index) {
        return this.adapter.getItemText(index);
    }

    public final void clearSelection() {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            this.selected.set(i, false);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void setListener(SelectorListener listener) {
        this.listener = listener;
    }

    public final View getView() {
        return this.root;
    }

    /**
     * Clears every flag before setting one, so at most one is true. A position outside the list
     * throws from Vector.set after the flags are already cleared and before the adapter is
     * notified.
     */
    public final void selectItem(int position) {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            this.selected.set(i, false);
        }
        this.selected.set(position, true);
        this.adapter.notifyDataSetChanged();
    }
}
