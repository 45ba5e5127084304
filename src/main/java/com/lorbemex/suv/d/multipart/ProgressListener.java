package com.lorbemex.suv.d.multipart;

/**
 * Receives upload progress in bytes: written so far and the total.
 */
public interface ProgressListener {

	/**
	 * This notifies listeners of how much it has currently written.
	 * 
	 * @param amount
	 *            The current count
	 * @param streamSize
	 *            The total count
	 */
	void onProgress(long amount, long streamSize);

}
