/*
 * Positive button of the FileViewActivity delete dialog: it deletes the selected files, leaves
 * edit mode, shows the normal bar and hides the edit and delete bars.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.view.View;

final class FileViewDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final FileViewDeleteClickListener owner;

	FileViewDeleteConfirmListener(FileViewDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileViewActivity.deleteSelected(owner.activity);
		FileViewActivity.setEditMode(owner.activity, false);
		// The bars are switched after setEditMode, so the screen returns to its normal layout
		// after a delete.
		this.owner.activity.normalBar.setVisibility(View.VISIBLE);
		this.owner.activity.editBar.setVisibility(View.GONE);
		this.owner.activity.deleteBar.setVisibility(View.GONE);
	}

}
