/*
 * Turns edit mode off in FileViewActivity on click through the static setEditMode helper.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileViewEditOffListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewEditOffListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FileViewActivity.setEditMode(this.activity, false);
	}
}
