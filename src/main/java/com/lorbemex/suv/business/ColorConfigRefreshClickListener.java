/*
 * Shows the fetching-color progress dialog again, but only when exactly one channel is selected.
 * In any other case the click does nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class ColorConfigRefreshClickListener implements View.OnClickListener {

	final ColorConfigActivity activity;

	ColorConfigRefreshClickListener(ColorConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		if(activity.channelCount == 1) {
			
			activity.progressDialog.setMessage(activity.getString(R.string.getting_color_config));
			activity.progressDialog.show();
			
		}
		
	}
	
}
