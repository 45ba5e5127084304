/*
 * Decodes one frame on the executor thread, away from the handler thread, holding the owner's
 * decoder lock while it works. On a nonzero result it enables device snapshots and reports that
 * result to the frame source.
 */
package com.lorbemex.suv.window;

import com.lorbemex.decoder.FrameSource;
import com.lorbemex.suv.model.Frame;

final class DecodeTask implements Runnable {

	final DecoderHandler handler;
	private final Frame frame;

	DecodeTask(DecoderHandler handler, Frame frame) {
		this.handler = handler;
		this.frame = frame;
	}

	@Override
	public final void run() {
		this.handler.owner.decoderLock.lock();
		// A null decoder or a null frame skips decoding. The decoder is null before init and after
		// release.
		if(this.handler.owner.decoder==null||frame==null){
			this.handler.owner.decoderLock.unlock();
			return;
		}
		int result = this.handler.owner.decoder.decodeFrame(this.frame.getData());
		this.handler.owner.decoderLock.unlock();
		// release() may clear frameSource meanwhile, so it is read once.
		FrameSource source = this.handler.owner.frameSource;
		if(result!=0&&source!=null){
			this.handler.owner.snapEnabled = true;
			source.onFrameDecoded(result);
		}
	}
}
