/*
 * Carries decoder init parameters from DecoderThread.initDecoder to the handler's init message.
 */
package com.lorbemex.suv.window;

final class DecodeRequest {

	int width;
	int height;
	int format;
	byte[] data;
	final DecoderThread owner;

	DecodeRequest(DecoderThread owner) {
		this.owner = owner;
	}
}
