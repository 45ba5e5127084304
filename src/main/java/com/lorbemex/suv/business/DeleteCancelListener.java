/*
 * Negative button of the delete confirmation built by DeleteClickListener; it only dismisses the
 * dialog, so the selection and edit mode stay as they were.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteCancelListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
