/*
 * Finishes the NVR help screen when its close view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class NvrHelpCloseListener implements View.OnClickListener{

	final NvrHelpActivity activity;
	
	NvrHelpCloseListener(NvrHelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
