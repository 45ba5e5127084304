/*
 * Handles the broadcast sent when the alarm notification's button is tapped: for ButtonId 1 it
 * copies the latest alarm's device and channel into static fields and opens SuperMEyeActivity
 * through the receiver's application context.
 */
package com.lorbemex.suv.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbemex.suv.business.SuperMEyeActivity;

public class ButtonBroadcastReceiver extends BroadcastReceiver{

	/** The receiver of the latest alarm, set again by PopupHandler for each alarm. */
	MyPushMessageReceiver receiver;
	public ButtonBroadcastReceiver(MyPushMessageReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
	 
		if (action.equals("com.notifications.intent.action.ButtonClick")) {
			int buttonId = intent.getIntExtra("ButtonId", 0);
	 
			switch (buttonId) {
			case 1:
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				// Records which alarm was clicked before the activity starts.
				MyPushMessageReceiver.clickedDeviceId = receiver.deviceId;
				MyPushMessageReceiver.clickedChannel = receiver.channel;
				i.setClass(context,SuperMEyeActivity.class);
				receiver.appContext.startActivity(i);
				break;
			}
		}
	}
}
