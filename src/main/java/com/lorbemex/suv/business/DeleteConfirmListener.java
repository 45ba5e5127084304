/*
 * Positive button of the file manager's delete dialog: it deletes the selected files of the owning
 * FileManagerActivity, then leaves edit mode.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteConfirmListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileManagerActivity.deleteSelected(this.owner.activity);
		this.owner.activity.setEditMode(false);
	}
}
