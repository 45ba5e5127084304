/*
 * Declares native calls that open an AAC decoder handle from private data, decode frames with it,
 * and close it.
 */
package com.lorbemex.decoder;

public class AudioDecoder 
{
	private native int decodeAudioFrame(int handle, byte [] audio_data, int packet_size);
	private native int initAACWithPrivateData(byte[] private_data_buff, int decoderType, int private_data_len);
	private native void closeAACDecoder(int handle);

}
