/*
 * Declares an int-based frame source that yields the next frame and is told, by type, when a frame
 * was decoded.
 */
package com.lorbemex.decoder;

public interface FrameSource 
{
	int nextFrame();
	int onFrameDecoded(int type);
	
}
