/*
 * Reports the reply to a cloud device request. It logs the task's operation with the transfer
 * result and the server's errorCode and reason, then toasts a failure.
 */
package com.lorbemex.suv.d.account;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

/**
 * Logs the reply to a cloud device add, update or delete and toasts a failure.
 */
final class DeviceRequestHandler implements ResultListener {

	final DeviceRequestTask task;
	private final Context context;

	DeviceRequestHandler(DeviceRequestTask task, Context context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public final void onResult(NetRequest request, int result) {
		DeviceRequest deviceRequest = (DeviceRequest) request;
		Log.d("DeviceCl", "operation " + task.operation + ": result " + result
				+ ", errorCode " + deviceRequest.errorCode + ", " + deviceRequest.reason);
		// A failed transfer (result not 0) and a server refusal (errorCode not 0) show the same
		// toast; success shows nothing.
		if (result != 0 || deviceRequest.errorCode != 0) {
			Toast.makeText(context, R.string.synchronous_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
