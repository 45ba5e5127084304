package com.lorbemex.suv.d.account;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

/**
 * The server's answer to a registration: errorCode 0 toasts success and goes back to the login
 * view; any other code toasts the server's reason.
 */
final class EnrollResponseHandler implements ResultListener {

	final EnrollView view;

	EnrollResponseHandler(EnrollView v) {
		view = v;
	}

	@Override
	public final void onResult(NetRequest request, int status) {
		UserEnrollRequest enrollRequest = (UserEnrollRequest) request;
		// A non-zero status means no usable reply, so errorCode and reason are read only when the
		// exchange succeeded.
		if (status != 0) {
			Toast.makeText(view.context, R.string.unable_to_connect_to_the_server,
					Toast.LENGTH_SHORT).show();
		} else if (enrollRequest.errorCode == 0) {
			Toast.makeText(view.context, R.string.enroll_success, Toast.LENGTH_SHORT).show();
			// Success hands control back to the holder of the panels.
			view.listener.onEnrolled();
		} else {
			Toast.makeText(view.context, enrollRequest.reason, Toast.LENGTH_SHORT).show();
		}
	}
}
