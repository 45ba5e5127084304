/*
 * Wraps a titled list of alarm logs whose height is set by hand. setAdapter attaches a LogAdapter
 * and sizes the list to its row count, and row taps go to the TitledListListener.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

public final class TitledListView {
    private RelativeLayout rootView;

    private TextView titleView;

    /**
     * Public, and read by refreshHeight, so refreshHeight must not run before setAdapter.
     */
    public LogAdapter adapter;

    private Context context;

    TitledListListener listener;

    private ListView listView;

    public TitledListView(Context context, final String title, TitledListListener listener) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.titledlist, null);
        titleView = (TextView) rootView.findViewById(R.id.listTitle);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        this.listener = listener;

        listView = (ListView) rootView.findViewById(R.id.listContent);
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    public final void refreshHeight() {
        // adjust the height of the list to its items
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        Log.e("refreshViewHeight:density", "" + density);
        // Allows 31dp per row plus 2 pixels. For example, 5 rows at density 2.0 give (int)(5*31*2)
        // + 2 = 312 pixels.
        params.height = (int) (adapter.getCount() * 31 * density) + 2;

        // Logs the single-row height of 30dp used by LogAdapter, not the total list height.
        Log.e("refreshViewHeight:height", "" + 30 * density);

        listView.setLayoutParams(params);
    }

    public final void setAdapter(LogAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // The height does not follow later item changes on its own, so refreshHeight must be
        // called again after the items change.
        refreshHeight();
    }

    public final RelativeLayout getView() {
        return rootView;
    }
}
