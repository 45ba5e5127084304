/*
 * Looper body for a RecordWriter: it publishes its looper and handler, loops until quit, then
 * closes the recorder and clears the looper.
 */
package com.lorbemex.suv.window;

import android.os.Looper;
import android.util.Log;

final class RecordThread implements Runnable {
	
	final RecordWriter recorder;
	
	RecordThread(RecordWriter recorder){
		this.recorder = recorder;
	}
 
	@Override
	public final void run() {
		Looper.prepare();
		this.recorder.looper = Looper.myLooper();
		this.recorder.handler = new RecordHandler(this);
		
		Looper.loop();
		
		this.recorder.close();
		this.recorder.started = false;
		Log.e("Record", "closed!");
		this.recorder.looper = null;
	}
}
