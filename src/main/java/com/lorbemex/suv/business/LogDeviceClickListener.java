/*
 * On click, opens the options popup in mode 0 (device), anchored on the log screen's device name
 * view.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class LogDeviceClickListener implements View.OnClickListener {

	final LogActivity activity;
	
	LogDeviceClickListener(final LogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		LogActivity.showOptionsPopup(activity, activity.deviceNameView, 0);
	}

}
