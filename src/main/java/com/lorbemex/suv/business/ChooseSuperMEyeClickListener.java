/*
 * Confirm button on the selector screen. It stores the chosen device's token and channel in the
 * push receiver's static fields and sets the shared popup flag. It then opens SuperMEyeActivity in
 * a new task and closes this screen.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.lorbemex.suv.util.MyPushMessageReceiver;

final class ChooseSuperMEyeClickListener implements View.OnClickListener {
	
	final ChooseActivity activity;
	
	ChooseSuperMEyeClickListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ChooseActivity.popupShown = true;
		MyPushMessageReceiver.clickedDeviceId = activity.selectedDevice.getToken();
		MyPushMessageReceiver.clickedChannel = activity.selectedChannel;
		intent.setClass(activity, SuperMEyeActivity.class);
		activity.startActivity(intent);
		activity.finish();
		
	}
	
}
