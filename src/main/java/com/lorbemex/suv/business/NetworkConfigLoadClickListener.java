/*
 * On click, reloads the current device's network configuration: it shows the progress dialog with
 * the loading message and asks the activity to connect to activity.device.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class NetworkConfigLoadClickListener implements View.OnClickListener {

	final NetworkConfigActivity activity;
	
	NetworkConfigLoadClickListener(final NetworkConfigActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.progressDialog.setMessage(activity.getString(R.string.getting_network_config));
		activity.progressDialog.show();
		
		NetworkConfigActivity.connectDevice(activity, activity.device);
		
	}

}
