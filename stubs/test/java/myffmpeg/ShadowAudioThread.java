/*
 * Stand-in for the audio decoders of the native library "myffmpeg" (AudioThread's native
 * methods), which cannot be had here: G.711 A-law and IMA ADPCM to 16-bit little-endian mono PCM.
 */
package myffmpeg;

import com.lorbemex.decoder.AudioThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioThread.class)
public class ShadowAudioThread {
	private static final int[] STEPS = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25,
			28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173,
			190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876,
			963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327,
			3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635,
			13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };
	private static final int[] INDEX_STEP = { -1, -1, -1, -1, 2, 4, 6, 8 };

	/** One A-law byte gives one sample. */
	@Implementation
	protected byte[] G711AlawDecoder(byte[] src) {
		byte[] pcm = new byte[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			int a = (src[i] ^ 0x55) & 0xff;
			int seg = (a & 0x70) >> 4;
			int t = ((a & 0x0f) << 4) + (seg == 0 ? 8 : 0x108);
			if (seg > 1) {
				t <<= seg - 1;
			}
			putSample(pcm, i, (a & 0x80) != 0 ? t : -t);
		}
		return pcm;
	}

	/**
	 * A 4-byte header (first predictor, little-endian, then the step index) and then two samples
	 * per byte, low nibble first.
	 */
	@Implementation
	protected byte[] adpcmDecoder(byte[] src) {
		if (src.length < 4) {
			return null;
		}
		int predictor = (short) ((src[0] & 0xff) | (src[1] << 8));
		int index = Math.min(Math.max(src[2], 0), STEPS.length - 1);
		byte[] pcm = new byte[(src.length - 4) * 4];
		for (int n = 0; n < (src.length - 4) * 2; n++) {
			int nibble = (src[4 + n / 2] >> (n % 2 == 0 ? 0 : 4)) & 0x0f;
			int step = STEPS[index];
			int diff = step >> 3;
			if ((nibble & 4) != 0) diff += step;
			if ((nibble & 2) != 0) diff += step >> 1;
			if ((nibble & 1) != 0) diff += step >> 2;
			predictor += (nibble & 8) != 0 ? -diff : diff;
			predictor = Math.min(Math.max(predictor, -32768), 32767);
			index = Math.min(Math.max(index + INDEX_STEP[nibble & 7], 0), STEPS.length - 1);
			putSample(pcm, n, predictor);
		}
		return pcm;
	}

	private static void putSample(byte[] pcm, int n, int sample) {
		pcm[2 * n] = (byte) sample;
		pcm[2 * n + 1] = (byte) (sample >> 8);
	}
}
