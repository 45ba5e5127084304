/*
 * Click handler for the popup's go-in button: records the latest alarm's device and channel in the
 * static clicked fields, opens SuperMEyeActivity in a new task, then removes the floating popup.
 */
package com.lorbemex.suv.util;

import android.content.Intent;
import android.view.View;

import com.lorbemex.suv.business.SuperMEyeActivity;

final class PopupClickListener implements View.OnClickListener{
	final PopupHandler popupHandler;
	
	PopupClickListener(PopupHandler popupHandler) {		
		this.popupHandler = popupHandler;
	}

	public final void onClick(View v)
	{
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		MyPushMessageReceiver.clickedDeviceId = popupHandler.receiver.deviceId;
		MyPushMessageReceiver.clickedChannel = popupHandler.receiver.channel;
		i.setClass(popupHandler.receiver.context,SuperMEyeActivity.class);
		popupHandler.receiver.context.startActivity(i);

		// Nulling the window manager marks the popup as removed, so later dismissals skip
		// removeView.
		if(popupHandler.receiver.windowManager != null){
			popupHandler.receiver.windowManager.removeView(popupHandler.receiver.popupView);
			popupHandler.receiver.windowManager = null;
		}		
	}

}
