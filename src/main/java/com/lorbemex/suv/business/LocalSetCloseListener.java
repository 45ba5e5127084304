/*
 * Ends the local settings screen when its close view is clicked, with no other cleanup.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * 退出监听器
 */
final class LocalSetCloseListener implements View.OnClickListener {

	final LocalSetActivity activity;
	
	LocalSetCloseListener(final LocalSetActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.finish();	
		
	}

}
