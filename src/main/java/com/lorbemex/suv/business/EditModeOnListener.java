/*
 * Turns edit mode on in FileManagerActivity on click; setEditMode decides what changes on screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class EditModeOnListener implements View.OnClickListener {
	final FileManagerActivity activity;

	EditModeOnListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		this.activity.setEditMode(true);
	}
}
