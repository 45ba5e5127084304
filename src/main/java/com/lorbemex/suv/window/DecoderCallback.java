package com.lorbemex.suv.window;

import android.util.Log;

import com.lorbemex.decoder.FrameSource;
import com.lorbemex.render.NativeGLRenderer;

/**
 * This is the decoder's output sink. Decoded frames become native render handles in the window's
 * queue, which is capped at about 30 entries.
 */
final class DecoderCallback implements FrameSource {
	final DisplayWindow window;

	DecoderCallback(DisplayWindow window) {
		this.window = window;
	}

	@Override
	public final int onFrameDecoded(int i) {
		synchronized (window.frameQueue) {
			// When the queue is over 30, the oldest handle is freed and removed. The newly decoded
			// frame is not added.
			if (window.frameQueue.size() > 30) {
				NativeGLRenderer
						.FreeYUVRenderFrame(((Integer) window.frameQueue.get(0))
								.intValue());
				Log.e("DisplayWindow", window.channel
						+ " mFrameQueue overflow "
						+ window.frameQueue.size());
				window.frameQueue.remove(0);
			} else {
				int handle = NativeGLRenderer.CreateYUVRenderFrame(i);
				{
					Integer integer = Integer.valueOf(handle);
					window.frameQueue.add(integer);
				}
			}
		}
		return 0;
	}

	@Override
	public final int nextFrame() {
		// the decoder queue has drained, so playback transfer resumes at the current time
		if (window.recordStopped) {
			window.recordStopped = false;
			System.out.println((new StringBuilder())
					.append(window.device.getName()).append("  ")
					.append(window.channel).append("低于30，开始传输录像")
					.append(window.recordTime.get(12))
					.append("  ").append(window.recordTime.get(13))
					.toString());
			window.deviceChannel.setChannelParams(window.recordTime.get(1),
					window.recordTime.get(2) + 1, window.recordTime.get(5),
					window.recordTime.get(11), window.recordTime.get(12),
					window.recordTime.get(13));
		}
		return 0;
	}
}
