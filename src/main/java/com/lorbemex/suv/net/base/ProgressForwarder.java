/*
 * Turns multipart upload progress into what-code-2 messages on the service's current handler. Each
 * message carries the service's request, bytes sent in arg1 and the total in arg2; nothing is sent
 * while the handler is null.
 */
package com.lorbemex.suv.net.base;

import android.os.Message;

import com.lorbemex.suv.d.multipart.ProgressListener;

final class ProgressForwarder implements ProgressListener {
	final HttpNetService service;

	ProgressForwarder(HttpNetService service) {
		this.service = service;
	}

	public final void onProgress(long updated, long total)
	{
		if (this.service.handler != null) {
			Message msg = Message.obtain(this.service.handler, 2, this.service.request);
			msg.arg1 = (int)updated;
			msg.arg2 = (int)total;
			msg.sendToTarget();
			return;
		}
	}
}
