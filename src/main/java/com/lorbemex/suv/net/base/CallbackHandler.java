/*
 * Receives messages on the handler's thread. For what code 3 it passes the request and its result
 * code from arg1 to the request's listener. Progress messages (code 2) are ignored here.
 */
package com.lorbemex.suv.net.base;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	public final void handleMessage(Message msg) {
		NetRequest req = (NetRequest) msg.obj;
		if (req.listener == null) {
			return;
		}
		
		switch (msg.what) {
			case 3:
				req.listener.onResult(req, msg.arg1);
				break;
		}
	}
}
