/*
 * Finishes the log screen when its close view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class LogCloseListener implements View.OnClickListener{

	final LogActivity activity;
	
	LogCloseListener(final LogActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
