/*
 * Handles the server's answer to user registration on the push settings screen by closing the
 * progress dialog. Only errorCode 0 from a UserRegisterRequest, with a result code other than -1,
 * stores the returned user id and marks push accepted. Other outcomes only show a toast:
 * registration failure for a non-zero code, network failure otherwise.
 */
package com.lorbemex.suv.business;

import android.util.Log;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

//推送
final class PushSetResponseHandler implements ResultListener
{
	final PushSetActivity activity;
	
	PushSetResponseHandler(PushSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(NetRequest request,int resultCode)
	{
		activity.progressDialog.cancel();
		if(request.getClass() == UserRegisterRequest.class
				&& resultCode != -1)
		{
			UserRegisterRequest r = (UserRegisterRequest)request;
			if(r.errorCode == 0)
			{
				activity.settings.setUserId(r.uid);
				Log.e("PushSetActivity", "uid="+r.uid);
				activity.settings.setPushAccepted(true);
			}
			else
			{
				Toast.makeText(activity.getApplicationContext(), R.string.Toast_fialregister, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.Toast_checkNetConnect, Toast.LENGTH_SHORT).show();
		}
	}
}
