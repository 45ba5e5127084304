package com.lorbemex.suv.window;

/**
 * This clears the centre tip text that takeScreenshot shows, 500 ms after posting.
 */
final class ClearTipTask implements Runnable {
	final DisplayWindow window;

	ClearTipTask(DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		this.window.overlay.setCenterText(null);
	}
}
