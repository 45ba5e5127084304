/*
 * Stand-in for the H.264 decoder of the native library "myffmpeg" (VideoDecoder's native
 * methods), which cannot be had here. A decoder is a handle; a frame with data gives a picture,
 * and a picture is copied out as one plain colour.
 */
package myffmpeg;

import android.graphics.Bitmap;

import com.lorbemex.decoder.VideoDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(VideoDecoder.class)
public class ShadowVideoDecoder {
	/** The colour every decoded picture is painted in. */
	public static final int PICTURE_COLOR = 0xff3366cc;
	private static int lastId = 0;
	/** Open decoders, each with its last picture (0 = none yet). */
	private static final Map<Integer, Integer> pictures = new HashMap<Integer, Integer>();

	@Implementation
	protected int initAVCWithPrivateData(byte[] privateData, int width, int height, int level) {
		synchronized (pictures) {
			pictures.put(++lastId, 0);
			return lastId;
		}
	}

	@Implementation
	protected int decodeVideoFrame(int handle, byte[] data, int length) {
		synchronized (pictures) {
			if (!pictures.containsKey(handle) || length <= 0) {
				return 0;
			}
			pictures.put(handle, ++lastId);
			return lastId;
		}
	}

	@Implementation
	protected void closeAVCDecoder(int handle) {
		synchronized (pictures) {
			pictures.remove(handle);
		}
	}

	@Implementation
	protected int fillBitmap(int handle, Bitmap bitmap) {
		synchronized (pictures) {
			Integer picture = pictures.get(handle);
			if (picture == null || picture == 0) {
				return -1;
			}
		}
		bitmap.eraseColor(PICTURE_COLOR);
		return 0;
	}
}
