/*
 * Handles the server's answer to a push subscription request on the push settings screen. It
 * closes the progress dialog, and a -1 result code or another request class gets the
 * check-connection toast. Error code 1 also offers a dialog whose confirm button restarts platform
 * registration.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

//注册推送
final class PushSetRegisterResponseHandler implements ResultListener{

	final PushSetActivity activity;
	
	PushSetRegisterResponseHandler(PushSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(NetRequest request,int resultCode)
	{
		activity.progressDialog.cancel();
		if(request.getClass() == SubscribeRequest.class
				&& resultCode != -1)
		{
			SubscribeRequest r = (SubscribeRequest)request;
			// Code 1 opens the dialog and also shows the failure toast below, so both appear;
			// cancel only dismisses the dialog.
			if(r.errorCode==1){

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				builder.setTitle(R.string.notice)
				.setMessage(R.string.no_regiest);
				builder.setPositiveButton(R.string.positive, new PushSetDialogPositiveListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			}
			// Only error code 0 is a saved subscription; any other code, 1 included, shows the
			// failure toast.
			Toast.makeText(activity.getApplicationContext(), activity.getString(r.errorCode==0 ? R.string.push_set_succeed : R.string.push_set_fail), Toast.LENGTH_SHORT).show();
			
		}
		else
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.Toast_checkNetConnect), Toast.LENGTH_SHORT).show();
		}
	}
	
}
