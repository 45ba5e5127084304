/*
 * Runs on the device executor after a new video size. It clears the device's PTZ flag, waits 900
 * ms, and asks the decode thread for a device snapshot when the token is non-empty. The flag is
 * set back only when no decode thread exists.
 */
package com.lorbemex.suv.window;

final class ResumeStreamTask implements Runnable {
	final DisplayWindow window;

	ResumeStreamTask(final DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		this.window.device.setPtzEnabled(false);
		try {
			Thread.sleep(900);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (this.window.decodeThread == null) {
			if ((this.window.device) != null)
				this.window.device.setPtzEnabled(true);
			return;
		}
		String token = this.window.device.getToken();
		if (token == null)
			return;
		if (token.equals(""))
			return;
		this.window.updateViewSize();
		this.window.decodeThread.requestDeviceSnapshot(token);
	}
}
