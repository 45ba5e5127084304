/*
 * Asks for confirmation before deleting the files selected in FileViewActivity, as
 * DeleteClickListener does for the file manager. It reads the count from the delete button's label
 * and shows a warning toast when nothing is selected.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class FileViewDeleteClickListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewDeleteClickListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The number of selected files is kept in the delete button's label
		Button mb = this.activity.deleteButton;
		// For a label ending in "（2）" the split gives "2）", then "2". The label must contain the
		// full-width brackets written by FileViewSelectAllToggleListener.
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
							new FileViewDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new FileViewDeleteCancelListener(this)).show();
	}
}
