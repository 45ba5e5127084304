package com.lorbemex.suv.business.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of channel labels, one per list entry; it takes no clicks, so a tap falls through to the
 * bar that holds it (which opens the channel dialog).
 */
public final class ChannelGridView {
	private final LinearLayout row;

	public ChannelGridView(Context context, List labels) {
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// An empty list gives an empty row.
		for (Object label : labels) {
			TextView text = new TextView(context);
			text.setText(String.valueOf(label));
			text.setPadding(8, 4, 8, 4);
			// Labels take neither clicks nor focus, so taps reach the holding bar.
			text.setClickable(false);
			text.setFocusable(false);
			row.addView(text);
		}
		// The row itself takes no clicks either.
		row.setClickable(false);
	}

	/** The row to add to a layout. */
	public View getView() {
		return row;
	}
}
