/*
 * Reacts to taps on the file grids of FileManagerActivity. In edit mode a tap toggles an item,
 * updates the select-all button's tag and rewrites the delete label with the total selected across
 * selectedGrids. Outside edit mode a tap opens the item in FileViewActivity. A long press outside
 * edit mode enters edit mode, shows the edit and delete bars and toggles the pressed item.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledGridListener;
import com.lorbemex.suv.business.views.TitledGridView;

import java.util.Iterator;

final class FileItemSelectListener implements TitledGridListener {
	final FileManagerActivity activity;

	FileItemSelectListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(TitledGridView view, int position) {
		if (this.activity.isEditMode()) {

			if (!view.isChecked(position)) {
				view.selectItem(position);
				this.activity.selectedGrids.add(view);
			} else {
				view.deselectItem(position);
			}
			if (FileManagerActivity.isAllSelected(activity)) {
				// The tag tells SelectAllToggleListener what its next press does: false means
				// deselect all, true means select all.
				activity.selectAllButton.setTag(false);
			} else {
				activity.selectAllButton.setTag(true);
			}
			// The total adds getSelectedCount over selectedGrids. For example, grids with 2 and 3
			// checked items give "（5）", which DeleteClickListener later parses back.
			int countSelected = 0;
			Iterator iter = this.activity.selectedGrids.iterator();

			while (iter.hasNext()) {
				countSelected += ((TitledGridView) iter.next())
						.getSelectedCount();
			}

			this.activity.deleteButton.setText(this.activity
					.getString(R.string.delete)
					+ "（"
					+ countSelected
					+ "）");
		} else {
			Intent intent = new Intent();
			intent.setClass(this.activity, FileViewActivity.class);
			// The full path is rootPath followed by the item's path. currentGrid records which
			// grid opened the viewer.
			intent.putExtra("pathname", this.activity.rootPath
					+ view.getItemPath(position));
			this.activity.currentGrid = view;
			this.activity.startActivity(intent);
		}
	}

	@Override
	public final void onItemLongClick(TitledGridView view, int position) {

		// A long press made while already in edit mode is ignored.
		if (!this.activity.editMode) {
			this.activity.setEditMode(true);
			this.activity.defaultBar.setVisibility(View.GONE);
			this.activity.editBar.setVisibility(View.VISIBLE);
			this.activity.deleteBar.setVisibility(View.VISIBLE);

			if (!view.isChecked(position)) {
				view.selectItem(position);
				this.activity.selectedGrids.add(view);
			} else {
				view.deselectItem(position);
			}
			this.activity.deleteButton.setText(this.activity
					.getString(R.string.delete) + "（1）");
		}
	}
}
