/*
 * Handles the -2 message posted by TimeoutThread: it reports a null uid to PushClient's callback
 * and unregisters the receiver.
 */
package com.lorbemex.suv.d.push;

import android.os.Handler;
import android.os.Message;

final class BindHandler extends Handler {

	final PushClient client;

	BindHandler(PushClient c) {
		super();
		this.client = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			// timeout
			client.uidCallback.onUidReceived(null);
			client.unregister();
			break;
		default:
			break;
		}
	}
}
