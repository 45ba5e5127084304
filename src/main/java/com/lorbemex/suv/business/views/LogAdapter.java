/*
 * Supplies alarm log rows to a list, formatting each row's summary according to a mode and
 * optionally drawing a selection mark. Selection is stored on each AlarmLog's uploaded flag:
 * selectAll and deselectAll set it, and getView reads it when select mode is 1. The adapter keeps
 * a reference to the caller's list rather than a copy, so removeItem, getItems and the caller all
 * act on the same list.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.AlarmLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class LogAdapter extends BaseAdapter {
    /**
     * Backing list of AlarmLog objects. It is never null, because a null argument is replaced by
     * an empty list.
     */
    private ArrayList items;

    /**
     * A value of 1 turns on the selection mark in getView. Any other value leaves the mark's
     * drawable untouched.
     */
    private int selectMode;

    /**
     * Row format selector: "time", "dev" or "type". Any other value gives rows with empty text.
     */
    private String mode;

    private Context context;

    public LogAdapter(Context context, ArrayList logs, String mode) {
        this.context = context;
        this.mode = mode;
        selectMode = 0;
        if (logs == null)
            this.items = new ArrayList();
        else
            this.items = logs;
    }

    /**
     * Casts without checking, so the list must hold only AlarmLog objects. An out-of-range
     * position throws from ArrayList.get.
     */
    public final AlarmLog getLogItem(int position) {
        return (AlarmLog) items.get(position);
    }

    public final void selectAll() {
        Iterator ite = items.iterator();
        while (ite.hasNext()) {
            ((AlarmLog) ite.next()).setUploaded(true);
        }

    }

    public final void removeItem(AlarmLog alarm) {
        items.remove(alarm);
    }

    public final void setSelectMode(int values) {
        selectMode = values;
    }

    public final void deselectAll() {
        Iterator ite = items.iterator();
        while (ite.hasNext()) {
            ((AlarmLog) ite.next()).setUploaded(false);
        }
    }

    public final ArrayList getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return getLogItem(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so ids shift when items are removed.
        return pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call, and convertView is not reused.
        convertView = inflater.inflate(R.layout.alarmlogitem, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        // Rows are 30dp high, so at density 2.0 a row is 60 pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) (30 * density));

        convertView.setLayoutParams(params);
        AlarmLog item;
        String s;

        TextView summary = (TextView) convertView.findViewById(R.id.summary);
        item = getLogItem(position);
        // Each mode drops one field. Dev mode leaves out the device name, type mode the alarm
        // type, and time mode shows the time without the date.
        if (mode.equals("time")) {
            s = String.format("%s    %s  " + context.getText(R.string.channel) + ":%d    %s",
                    item.getTime(), item.getDevName(), item.getChannel(),
                            item.getType());
        } else if (mode.equals("dev")) {
            s = String.format("%s-%s    " + context.getText(R.string.channel) + ":%d    %s",
                    item.getDate(), item.getTime(), item.getChannel(),
                            item.getType());
        } else if (mode.equals("type")) {
            s = String.format("%s-%s    %s   " + context.getText(R.string.channel) + ":%d",
                    item.getDate(), item.getTime(), item.getDevName(), item.getChannel());
        } else {
            s = "";
        }
        summary.setText(s);
        summary.setTextColor(Color.WHITE);


        ImageView readed = (ImageView) convertView.findViewById(R.id.unreaded);
        // The unread marker is only ever hidden here, never shown again. This works because each
        // row is freshly inflated with the marker visible.
        if (item.isRead())
            readed.setVisibility(View.GONE);
        ImageView select = (ImageView) convertView.findViewById(R.id.select);
        // Outside select mode, the mark keeps whatever background the layout gives it.
        if (selectMode == 1) {
            if (!item.isUploaded())
                select.setBackgroundResource(R.drawable.selectable_log);
            else
                select.setBackgroundResource(R.drawable.selected_log);
        }

        return convertView;
    }
}
