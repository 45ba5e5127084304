/*
 * On click, shows the device manager's operation log for the chosen device's name; activity.device
 * must be set beforehand.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.device2.DeviceManager;

final class LogDisplayClickListener implements View.OnClickListener {

	final LogActivity activity;
	
	LogDisplayClickListener(final LogActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.logTextView.setText(DeviceManager.getOperationLog(activity.device.getName()));
	}
}
