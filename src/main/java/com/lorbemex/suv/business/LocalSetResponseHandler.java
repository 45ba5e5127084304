/*
 * Handles the server's answer to the user registration sent after push binding on the local
 * settings screen. It closes the progress dialog and resets push to off. It turns push back on,
 * stores the returned user id and shows a success toast only when the request is a
 * UserRegisterRequest, the result code isn't -1 and the server's errorCode is 0.
 */
package com.lorbemex.suv.business;

import android.util.Log;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

/**
 * 本地注册服务器返回结果处理
 */
final class LocalSetResponseHandler implements ResultListener{

	final LocalSetActivity activity;
	
	LocalSetResponseHandler(LocalSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(NetRequest request,int resultCode) {
		activity.progressDialog.cancel();
		// Push is set and shown closed until a successful registration below opens it again.
		activity.settings.setPushAccepted(false);
		activity.acceptPushView.setText(activity.getString(R.string.xml_alarmClose));
		// A result code of -1, or any other request class, is treated as a network failure and
		// gets the check-connection toast.
		if(request.getClass() == UserRegisterRequest.class
				&& resultCode != -1){
			UserRegisterRequest r = (UserRegisterRequest)request;
			if(r.errorCode == 0){
				activity.settings.setUserId(r.uid);
				Log.e("LocalSetActivity", "uid="+r.uid);
				activity.settings.setPushAccepted(true);
				activity.acceptPushView.setText(activity.getString(R.string.xml_alarmOpen));
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.push_set_succeed), Toast.LENGTH_SHORT).show();
			}else{
				// A non-zero server error code shows the registration failure toast and leaves
				// push off with the closed label.
				Toast.makeText(activity.getApplicationContext(), R.string.Toast_fialregister, Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(activity.getApplicationContext(), R.string.Toast_checkNetConnect, Toast.LENGTH_SHORT).show();
		}
	}

}
