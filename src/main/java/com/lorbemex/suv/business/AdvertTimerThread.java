/*
 * Background timer: after 1 second it posts a message with arg1 0 to the advert activity's
 * handler, and 2 seconds later one with arg1 1. An interrupt during the first sleep sends neither
 * message, and an interrupt during the second sends only the first.
 */
package com.lorbemex.suv.business;

import android.os.Message;

final class AdvertTimerThread extends Thread {

	final AdvertActivity activity;

	AdvertTimerThread(AdvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {

			Thread.sleep(1000);
			Message mess = Message.obtain(this.activity.handler);
			mess.arg1 = 0;
			mess.sendToTarget();
			
			Thread.sleep(2000);
			Message messSecond = Message.obtain(this.activity.handler);
			messSecond.arg1 = 1;
			messSecond.sendToTarget();
			
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}
	
}
