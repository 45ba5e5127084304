/*
 * Result callback for PushSetActivity's subscription query. errorCode 0 applies the returned
 * receiver mask. errorCode 1 asks whether to register, and the positive choice goes to
 * PushSetBindDialogListener. A reply of another request class, or status -1, only shows a
 * network-check toast.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.GetSubscribeRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

final class PushSetQueryResponseHandler implements ResultListener {

	final PushSetActivity activity;

	PushSetQueryResponseHandler(PushSetActivity activity) {
		this.activity = activity;
	}

	public final void onResult(NetRequest request, int status) {

		// The progress dialog is cancelled before any checks, so it closes on every outcome.
		activity.progressDialog.cancel();

		// This is an exact class comparison, so even a subclass of GetSubscribeRequest takes the
		// toast path.
		if (request.getClass() != GetSubscribeRequest.class || status == -1) {
			Toast.makeText(activity,
					activity.getString(R.string.Toast_checkNetConnect),
					Toast.LENGTH_SHORT).show();
			return;
		}

		GetSubscribeRequest getSubscribeRequest = (GetSubscribeRequest) request;
		if (getSubscribeRequest.errorCode == 0) {
			activity.updateAlarmTypes(getSubscribeRequest.receiverMask);
		}
		// Error codes other than 0 and 1 change nothing on screen.
		if (getSubscribeRequest.errorCode == 1) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(R.string.notice).setMessage(R.string.no_regiest);
			dialog.setPositiveButton(R.string.positive,
					new PushSetBindDialogListener(this));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	}
}
