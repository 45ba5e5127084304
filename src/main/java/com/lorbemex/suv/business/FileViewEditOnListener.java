/*
 * Turns edit mode on in FileViewActivity on click, passing the activity to the static setEditMode
 * helper.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileViewEditOnListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewEditOnListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		FileViewActivity.setEditMode(this.activity, true);
	}
}
