/*
 * Handles a tap on a SelectDialog entry: records the position, dismisses the dialog, then calls
 * the listener added at that index with a new TextView holding the entry's label.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ItemClickListener implements
android.widget.AdapterView.OnItemClickListener {
	final SelectDialog dialog;

	ItemClickListener(SelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		dialog.selectedIndex = position;
		dialog.dismiss();
		TextView label = new TextView(dialog.context);
		label.setText(dialog.adapter.getTextAt(dialog.selectedIndex));
		((android.view.View.OnClickListener) dialog.clickListeners
				.get(dialog.selectedIndex)).onClick(label);
	}
}
