/*
 * Turns edit mode off in FileManagerActivity on click, leaving every screen change to setEditMode.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class EditModeOffListener implements View.OnClickListener {
	final FileManagerActivity activity;

	EditModeOffListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.setEditMode(false);
	}
}
