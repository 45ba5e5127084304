/*
 * Receives the push platform's user id after a bind attempt on the push settings screen. With an
 * id, it stores the id, marks push accepted and sends a user registration through the activity's
 * request sender, changing the dialog message. With null, it closes the dialog, shows the timeout
 * toast and builds a PageSource for the activity.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.d.push.UidCallback;
import com.lorbemex.suv.business.views.PageSource;

//绑定推送平台，绑定成功后，注册接收推送服务器
final class PushSetBindCallback implements UidCallback{

	final PushSetActivity activity; 
	
	PushSetBindCallback(PushSetActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public final void onUidReceived(String uid) {
		
		if(uid!=null){
			activity.settings.setPlatUserId(uid);
			activity.settings.setPushAccepted(true);
			
			activity.registerRequest.register("", "", uid, activity.settings.getPushPlatform(), activity.settings.getAppName(), activity.settings.getImei(), activity.settings.getLanguage());
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.bind_alarm_server));
			activity.requestSender.startRequest(activity.registerRequest);
		}else{
			activity.progressDialog.cancel();
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.bindpushplat_outtime), Toast.LENGTH_SHORT).show();
			new PageSource(activity);
		}
		
	}

	
}
