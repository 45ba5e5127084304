package com.lorbemex.suv.business;

import android.os.Message;

/**
 * After one second, sends a message with arg1 1 so that the handler reopens the last viewed
 * channels on the UI thread.
 */
final class MemoryPlayThread extends Thread {
	final SuperMEyeActivity activity;

	MemoryPlayThread(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The wait happens off the UI thread; only the message reaches the handler.
			Thread.sleep(1000L);
			Message message = Message.obtain(activity.handler);
			message.arg1 = 1;
			message.sendToTarget();
		} catch (InterruptedException e) {
			// If the thread is interrupted during the wait, no message is sent.
			e.printStackTrace();
		}
	}
}
