/*
 * Links decoder output and playback flow control for one DisplayWindow. onFrameDecoded turns each
 * decoded picture into a native render-frame handle in the window's frameQueue, which
 * FrameQueueDrainer empties under the same lock. nextFrame asks for playback again at the window's
 * recordTime after onFramePacket stopped it for a backlog above RECORD_THRESHOLD. It clears
 * recordStopped first, so the request is sent once.
 */
package com.lorbemex.suv.window;

import android.util.Log;

import com.lorbemex.decoder.FrameSource;
import com.lorbemex.render.NativeGLRenderer;

import java.util.Calendar;

final class DecoderCallback implements FrameSource {
	final DisplayWindow window;

	DecoderCallback(DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final int onFrameDecoded(int picture) {
		synchronized (window.frameQueue) {
			// Above 30 entries the oldest handle is freed and dropped, and this picture gets no
			// handle, so 31 queued becomes 30.
			if (window.frameQueue.size() > 30) {
				NativeGLRenderer
						.FreeYUVRenderFrame(((Integer) window.frameQueue.get(0))
								.intValue());
				Log.e("DisplayWindow", window.channel
						+ " mFrameQueue overflow "
						+ window.frameQueue.size());
				window.frameQueue.remove(0);
			} else {
				int handle = NativeGLRenderer.CreateYUVRenderFrame(picture);
				window.frameQueue.add(handle);
			}
		}
		return 0;
	}

	@Override
	public final int nextFrame() {
		// the decoder queue has drained, so playback transfer resumes at the current time
		if (window.recordStopped) {
			window.recordStopped = false;
			System.out.println(window.device.getName() + "  "
					+ window.channel + "低于30，开始传输录像"
					+ window.recordTime.get(Calendar.MINUTE)
					+ "  " + window.recordTime.get(Calendar.SECOND));
			window.deviceChannel.setPlaybackTime(window.recordTime.get(Calendar.YEAR),
					window.recordTime.get(Calendar.MONTH) + 1, window.recordTime.get(Calendar.DAY_OF_MONTH),
					window.recordTime.get(Calendar.HOUR_OF_DAY), window.recordTime.get(Calendar.MINUTE),
					window.recordTime.get(Calendar.SECOND));
		}
		return 0;
	}
}
