/*
 * Closes FileManagerActivity on click by calling finish() and nothing else.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FileManagerFinishListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerFinishListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
