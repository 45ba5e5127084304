/*
 * Closes the help screen on click, after dropping the activity's references to its content, image
 * and button views and asking the runtime to collect garbage.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener{

	final HelpActivity activity;
	
	HelpCloseListener(final HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		activity.contentView = null;
		activity.imageView = null;
		activity.closeButton = null;
		activity.backButton = null;
		 
		System.gc();

		activity.finish();
	}

}
