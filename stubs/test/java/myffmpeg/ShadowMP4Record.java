/*
 * Stand-in for the MP4 writer of the native library "myffmpeg" (MP4Record's native methods),
 * which cannot be had here. It writes the frames it is given, as they come, to the named file.
 */
package myffmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

@Implements(className = "com.lorbemex.suv.window.MP4Record")
public class ShadowMP4Record {
	private static int lastHandle = 0;
	private static final Map<Integer, OutputStream> files = new HashMap<Integer, OutputStream>();

	@Implementation
	protected int mp4Init(String path, int width, int height, int fps) {
		try {
			OutputStream out = new FileOutputStream(path);
			synchronized (files) {
				files.put(++lastHandle, out);
				return lastHandle;
			}
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected void mp4WriteData(int handle, byte[] data, int length, int timestamp) {
		synchronized (files) {
			OutputStream out = files.get(handle);
			if (out != null) {
				try {
					out.write(data, 0, length);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Implementation
	protected void mp4Close(int handle) {
		synchronized (files) {
			OutputStream out = files.remove(handle);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
