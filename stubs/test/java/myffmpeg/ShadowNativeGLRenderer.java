/*
 * Stand-in for the YUV render frames of the native library "myffmpeg" (NativeGLRenderer's
 * native methods), which cannot be had here. A render frame is a handle to a decoded picture;
 * drawing one uses it up.
 */
package myffmpeg;

import com.lorbemex.render.NativeGLRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(NativeGLRenderer.class)
public class ShadowNativeGLRenderer {
	private static int lastHandle = 0;
	/** Live render frames: handle to the decoded picture it holds. */
	private static final Map<Integer, Integer> frames = new HashMap<Integer, Integer>();

	@Implementation
	protected static int CreateYUVRenderFrame(int picture) {
		synchronized (frames) {
			// 0 means "no frame" and -1 "clear" to the callers, so handles start at 1.
			frames.put(++lastHandle, picture);
			return lastHandle;
		}
	}

	@Implementation
	protected static void FreeYUVRenderFrame(int handle) {
		synchronized (frames) {
			frames.remove(handle);
		}
	}

	@Implementation
	protected void draw(int render, int frame, int mode) {
		FreeYUVRenderFrame(frame);
	}
}
