/*
 * Runs the recorder's file operations on the recording looper thread. Message 1 opens the file, 2
 * writes a buffer (reopening first if not started), and 3 closes it and quits the looper.
 */
package com.lorbemex.suv.window;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class RecordHandler extends Handler {

	final RecordThread thread;
	
	RecordHandler(RecordThread thread){
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1){
			// An open() result of 0 counts as failure, so started stays false and the next write
			// retries the open.
			this.thread.recorder.started = (this.thread.recorder.open(this.thread.recorder.filePath, this.thread.recorder.width, this.thread.recorder.height, this.thread.recorder.fps)==0)?false:true;
		}else if(msg.what==2){
			if(!this.thread.recorder.started){
				Log.e("Record", "reopen recodrd file");
				this.thread.recorder.started = (this.thread.recorder.open(this.thread.recorder.filePath, this.thread.recorder.width, this.thread.recorder.height, this.thread.recorder.fps)==0)?false:true;
			}
			this.thread.recorder.writeData((byte[])msg.obj, msg.arg1);
		}else if(msg.what == 3){
			this.thread.recorder.close();
			this.thread.recorder.started = false;
			this.thread.recorder.looper.quit();
		}
	}

}
