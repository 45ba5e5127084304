/*
 * Base class for recorders that pass work through Handler messages, with a RecordThread started by
 * the constructor. startRecord sends message 1 with the path, processRecord sends message 2 with
 * the bytes and the timestamp in arg1, and stopRecord quits the looper. Subclasses implement open,
 * writeData and close.
 */
package com.lorbemex.suv.window;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public abstract class RecordWriter {
    int fps = 30;
    boolean started = false;
    int height = 30;
    String filePath;
    Handler handler;
    Looper looper;
    int width = 30;

    public RecordWriter() {
        new Thread(new RecordThread(this)).start();
    }

    protected abstract void close();

    protected abstract int open(String filePath, int width, int height, int fps);

    protected abstract void writeData(byte[] data, int timestamp);

    public final int startRecord(String filePath, int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.filePath = filePath;
        // Until handler is set, the request is only logged and dropped; the return value is always
        // 0.
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage(1);
            msg.obj = filePath;
            this.handler.sendMessage(msg);
        } else {
            Log.e("startRecord", "pending");
        }
        return 0;
    }

    public final void stopRecord() {
        if (this.looper != null) {
            this.looper.quit();
        } else {
            Log.e("stopRecord", "already closed!");
        }
    }

    public final void processRecord(byte[] data, int timestamp) {
        // Frames that arrive while handler is null are dropped.
        if (this.handler == null) {
            Log.e("proRecord", "closed,ignore bytes:" + data.length);
            return;
        }
        Message msg = this.handler.obtainMessage(2);
        msg.obj = data;
        msg.arg1 = timestamp;
        this.handler.sendMessage(msg);
    }
}
