package com.lorbemex.suv.d.account;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

/**
 * The server's answer to a retrieve-password request: errorCode 0 (the account was sent to the
 * e-mail address) toasts success; any other code toasts the server's reason.
 */
final class RetrieveResponseHandler implements ResultListener {

	final RetrieveView view;

	RetrieveResponseHandler(RetrieveView v) {
		view = v;
	}

	@Override
	public final void onResult(NetRequest request, int status) {
		// Status is the transport result. errorCode and reason are read only once the exchange
		// succeeded.
		if (status != 0) {
			Toast.makeText(view.context, R.string.unable_to_connect_to_the_server,
					Toast.LENGTH_SHORT).show();
		} else if (((RetrieveBackRequest) request).errorCode == 0) {
			Toast.makeText(view.context, R.string.retrieve_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(view.context, ((RetrieveBackRequest) request).reason,
					Toast.LENGTH_SHORT).show();
		}
	}
}
