/*
 * Notified by DisplayWindow on disconnection, or on connect result 7 when it has no
 * WindowCallback.
 */
package com.lorbemex.suv.window;

public interface WindowListener {
	public void onWindowRemoved(DisplayWindow window);
}
