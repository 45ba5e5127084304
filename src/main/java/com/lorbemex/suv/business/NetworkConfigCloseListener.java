/*
 * Finishes the network settings screen when its close view is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class NetworkConfigCloseListener implements View.OnClickListener {

	final NetworkConfigActivity activity;
	
	NetworkConfigCloseListener(final NetworkConfigActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
