/*
 * Renders a DisplayWindow's queued frame handles on an executor thread. Each pass takes the head
 * handle under the queue lock, or 0 when the queue is empty, hands it to the GL view and then
 * sleeps. It exits and frees whatever handles remain once videoFormat is null or decoding is
 * cleared.
 */
package com.lorbemex.suv.window;

import com.lorbemex.render.NativeGLRenderer;

final class FrameQueueDrainer implements Runnable {
	final DisplayWindow window;

	FrameQueueDrainer(DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		window.decoding = true;
		do {
			int frameHandle = 0;
			synchronized (window.frameQueue) {
				if (window.frameQueue.size() > 0) {
					frameHandle = ((Integer) window.frameQueue.get(0)).intValue();
					window.frameQueue.remove(0);
				}
			}
			window.glView.queueFrame(frameHandle);
			if (window.videoFormat == null) {
				window.decoding = false;
				synchronized (window.frameQueue) {
					while (window.frameQueue.size() > 0) {
						NativeGLRenderer
								.FreeYUVRenderFrame(((Integer) window.frameQueue
										.get(0)).intValue());
						window.frameQueue.remove(0);
					}
					return;
				}
			}
			// the fuller the queue, the shorter the pause between frames
			try {
				// At 30 fps with 10 queued it sleeps (30 - 10) * 10 = 200 ms; with 30 or more
				// queued it does not sleep.
				int i = window.videoFormat.framerate
						- window.frameQueue.size();
				if (i > 0) {
					int j = i * 10;
					Thread.sleep(j);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (window.decoding);
		synchronized (window.frameQueue) {
			while (window.frameQueue.size() > 0) {
				NativeGLRenderer
						.FreeYUVRenderFrame(((Integer) window.frameQueue
								.get(0)).intValue());
				window.frameQueue.remove(0);
			}
		}
	}
}
