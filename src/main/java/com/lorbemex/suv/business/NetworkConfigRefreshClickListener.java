package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the device list under the name field; a pick loads that device.
 */
final class NetworkConfigRefreshClickListener implements View.OnClickListener {
	
	final NetworkConfigActivity activity;
	
	NetworkConfigRefreshClickListener(final NetworkConfigActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		 NetworkConfigActivity.refreshDeviceName(activity, activity.deviceNameView);
	}

}
