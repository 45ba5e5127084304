package com.lorbemex.suv.window;

import java.util.Calendar;

/**
 * Events a playback window reports to its host.
 */
public interface WindowCallback {

	public void onError();
	
	public void onFileReady(String cameraName);
	
	public void onFrame(byte[] videoData,Calendar recordTime);
	
	public void onClose();
	
}
