/*
 * Asks for confirmation before deleting the files selected in FileManagerActivity. It reads the
 * selected count back from the delete button's label and shows a warning toast instead when the
 * count is zero.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class DeleteClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	DeleteClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The number of selected files is kept in the delete button's label
		Button mb = this.activity.deleteButton;
		// The label must contain a full-width bracketed number: text ending in "（3）" gives
		// parts[1] as "3）", then "3", so count is 3.
		String[] parts = mb.getText().toString().split("（");
		String countText = parts[1].split("）")[0];
		int count = Integer.parseInt(countText);
		if (count == 0)
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.no_flie_selected, Toast.LENGTH_SHORT).show();
		else
			new AlertDialog.Builder(this.activity)
					.setTitle(R.string.delete_dialog_title)
					.setMessage(R.string.delete_dialog_message)
					.setPositiveButton(R.string.positive,
							new DeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new DeleteCancelListener(this)).show();
	}
}
