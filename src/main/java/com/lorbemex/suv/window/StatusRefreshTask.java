/*
 * Shows the window's frame counter divided by 5 as fps, so 125 gives 25, then restarts the count.
 */
package com.lorbemex.suv.window;

final class StatusRefreshTask implements Runnable {
	final DisplayWindow window;

	StatusRefreshTask(DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		if (window.overlay != null) {
			window.overlay.setFps(window.frameCount / 5);
			window.frameCount = 0;
		}
	}
}
