/*
 * Toggles selection of every file grid in FileManagerActivity. A true tag selects all items, adds
 * each grid to selectedGrids and sums their counts. A false tag deselects everything and clears
 * selectedGrids. In both cases the delete label is rewritten with the total.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledGridView;

import java.util.Iterator;

final class SelectAllToggleListener implements View.OnClickListener {
	final FileManagerActivity parent;

	SelectAllToggleListener(FileManagerActivity parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		int countSelected = 0;
		if ((Boolean) v.getTag()) {
			Iterator iter = this.parent.gridViews.iterator();
			while (iter.hasNext()) {
				TitledGridView tg = (TitledGridView) iter.next();
				tg.selectAll();
				this.parent.selectedGrids.add(tg);
				v.setTag(false);
				countSelected += tg.getSelectedCount();
			}
		} else {
			Iterator iter = this.parent.gridViews.iterator();
			while (iter.hasNext()) {
				((TitledGridView) iter.next()).deselectAll();
				this.parent.selectedGrids.clear();
				v.setTag(true);
			}
		}

		// With grids holding 4 and 6 items, select all gives "（10）" and deselect gives "（0）".
		this.parent.deleteButton.setText(this.parent
				.getString(R.string.delete) + "（" + countSelected + "）");
	}
}
