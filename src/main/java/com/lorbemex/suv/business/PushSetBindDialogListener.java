/*
 * Positive-button handler for the "not registered" dialog that PushSetQueryResponseHandler raises.
 * It calls register on the activity's connectionManager and shows the shared progress dialog with
 * the binding message.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import com.ANKO.ujet.suv.R;

final class PushSetBindDialogListener implements
		DialogInterface.OnClickListener {
	final PushSetQueryResponseHandler parent;

	PushSetBindDialogListener(PushSetQueryResponseHandler handler) {
		parent = handler;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		parent.activity.connectionManager.register();
		parent.activity.progressDialog.setMessage(parent.activity
				.getResources().getString(R.string.bind_alarm_platform));
		parent.activity.progressDialog.show();
	}
}
