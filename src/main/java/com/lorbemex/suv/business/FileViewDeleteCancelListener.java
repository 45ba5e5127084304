/*
 * Negative button of the delete confirmation raised by FileViewDeleteClickListener; it only
 * dismisses the dialog and keeps the current selection.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class FileViewDeleteCancelListener implements
		DialogInterface.OnClickListener {
	final FileViewDeleteClickListener owner;

	FileViewDeleteCancelListener(FileViewDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
