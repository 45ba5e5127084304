/*
 * Receives the push platform's user id after a bind attempt on the local settings screen. With an
 * id, it stores the id, marks push accepted and sends a user registration request through the
 * activity's resolver while the progress dialog shows the server-binding message.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.d.push.UidCallback;

/**
 * 本地绑定设备回调函数
 */

final class LocalSetBindCallback  implements UidCallback{

	final LocalSetActivity activity;
	
	LocalSetBindCallback(LocalSetActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onUidReceived(String uid) {
		// A null uid means binding failed or timed out; the dialog closes, and push is set and
		// shown closed.
		if(uid!=null){
			activity.settings.setPlatUserId(uid);
			activity.settings.setPushAccepted(true);
			
			// The first two arguments are empty strings; the rest are the platform user id plus
			// the stored platform, app name, IMEI and language.
			activity.registerRequest.register("", "", uid, activity.settings.getPushPlatform(), activity.settings.getAppName(), activity.settings.getImei(), activity.settings.getLanguage());
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.bind_alarm_server));
			// The progress dialog stays open with its new message until something cancels it.
			activity.resolver.startRequest(activity.registerRequest);
		}else{
			activity.progressDialog.cancel();
			activity.settings.setPushAccepted(false);
			activity.acceptPushView.setText(activity.getString(R.string.xml_alarmClose));
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.bindpushplat_outtime), Toast.LENGTH_SHORT).show();
		}
	}

}
