/*
 * Confirm button of the not-registered dialog raised by the subscribe result handler. It restarts
 * platform registration through the activity's connection manager and shows the binding progress
 * dialog.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import com.ANKO.ujet.suv.R;

final class PushSetDialogPositiveListener implements DialogInterface.OnClickListener{

	final PushSetRegisterResponseHandler handler;
	
	PushSetDialogPositiveListener(PushSetRegisterResponseHandler handler){
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.activity.connectionManager.register();
		handler.activity.progressDialog.setMessage(handler.activity.getResources().getString(R.string.bind_alarm_platform));
		handler.activity.progressDialog.show();
	}

}
