/*
 * Leaves FileViewActivity on click. It first deletes the viewed directory if that directory has no
 * entries.
 */
package com.lorbemex.suv.business;

import android.view.View;

import java.io.File;

final class FileViewBackListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewBackListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// An emptied folder is removed when leaving it
		File curView = new File(this.activity.path);
		if (curView.isDirectory()) {
			String filelist[] = curView.list();
			// A plain file, or a directory that still has entries, is left in place.
			if (filelist.length == 0) {
				curView.delete();
			}
		}
		this.activity.finish();
	}
}
