/*
 * Runs a background loop that checks the clock every 10 ms. 5000 ms after start(), it posts a -2
 * message to its handler unless stop() has cleared running first.
 */
package com.lorbemex.suv.d.push;

import android.os.Handler;
import android.os.Message;

public final class TimeoutThread implements Runnable {

	private Handler handler;

	public TimeoutThread(Handler h) {
		this.handler = h;
	}

	public boolean running = false;
	private long startTime = 0;
	private Thread thread = null;

	public final void start() {
		this.thread = new Thread(this);
		running = true;
		startTime = System.currentTimeMillis();
		this.thread.start();
	}

	public final void stop() {
		// The loop checks running about every 10 ms, so stop() takes effect within about one
		// sleep.
		running = false;
		thread = null;
		startTime = 0;
	}

	@Override
	public final void run() {
		while (running) {
			// Elapsed time is measured from startTime, which start() sets just before the thread
			// begins.
			if (System.currentTimeMillis() - startTime < 5000) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
					continue;
				}
			} else {
				Message msg = handler.obtainMessage(-2);
				handler.sendMessage(msg);
				break;
			}
		}

	}

}
