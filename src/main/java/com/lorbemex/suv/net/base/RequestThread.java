/*
 * Runs one request off the calling thread. It builds the URL, dispatches on the request's method
 * to a fresh HttpNetService, then folds the service result and the request's own checkResponse
 * into one code. The codes are 1 for success without a listener, 0 for success with a listener, -1
 * for a null URL or a transport failure, and -4 for a response rejected by checkResponse. The code
 * goes as a what-3 message to the shared handler, which calls the listener on its own thread.
 */
package com.lorbemex.suv.net.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class RequestThread extends Thread {
	final AbsNetMessage owner;
	private final NetRequest request;

	RequestThread(AbsNetMessage owner, NetRequest request) {
		this.owner = owner;
		this.request = request;
	}

	public final void run() {
		int ret = 0;
		Handler handler = AbsNetMessage.messageHandler;
		HttpNetService service = new HttpNetService();
		// buildUrlWithQuery is rebuilt on every call, so each buildUrl override runs several times per
		// request.
		if (request.buildUrlWithQuery(owner.url) == null) {
			Log.d("AbsNetMessage", "request:" + request.buildUrlWithQuery(owner.url));
			ret = -1;
			request.errorMessage = "url \ufffd\ufffd\u0427";
		} else {
			if (request.getMethod() == HttpMethod.POST) {
				service.post(handler, request, request.buildUrlWithQuery(owner.url));
			} else if (request.getMethod() == HttpMethod.GET) {
				service.get(handler, request, request.buildUrlWithQuery(owner.url));
			} else if (request.getMethod() == HttpMethod.DOWNLOAD) {
				service.download(handler, request, request.buildUrlWithQuery(owner.url));
			} else if (request.getMethod() == HttpMethod.POSTMULTIPART) {
				// Multipart sends its parameters in the body, so this URL omits the query string.
				service.postMultipart(handler, request, request.getParams(),
						request.buildUrl(owner.url));
			}
			NetResult nr = service.getResult();
			ret = nr.getResultCode();
			// A null payload, as from a successful download, is replaced by a fixed string so the
			// String cast and checkResponse get non-null input.
			if (nr.data == null) {
				nr.data = "\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd";
			}
			if (nr.isSuccess()) {
				if (request.checkResponse((String) nr.data)) {
					ret = 1;
				} else {
					ret = -4;
					request.errorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
				}
			} else {
				request.errorMessage = (String) nr.data;
			}
		}
		
		if (ret==1 && request.listener != null) {
			ret = 0;
		}
		
		Log.e("ANetSerivce", this.request.getTag() + ",net ret =" + ret);

		// what 3 delivers the final result to the listener
		if (handler != null) {
			Message message = Message.obtain(handler, 3);
			message.obj = this.request;
			message.arg1 = ret;
			message.sendToTarget();
		} else {
			// Reached only when the shared handler is null; the listener then runs on this
			// background thread.
			if (this.request.listener != null)
				this.request.listener.onResult(this.request, ret);
		}
	}
}
