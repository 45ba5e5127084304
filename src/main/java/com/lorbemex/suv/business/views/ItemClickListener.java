package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Dismisses first, then passes the chosen text inside a new TextView to the listener stored at
 * that row's index.
 */
final class ItemClickListener implements
android.widget.AdapterView.OnItemClickListener {
	final SelectDialog dialog;

	ItemClickListener(SelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		dialog.selectedIndex = i;
		dialog.dismiss();
		TextView textview = new TextView(dialog.context);
		textview.setText(dialog.adapter.getTextAt(dialog.selectedIndex));
		((android.view.View.OnClickListener) dialog.clickListeners
				.get(dialog.selectedIndex)).onClick(textview);
	}
}
