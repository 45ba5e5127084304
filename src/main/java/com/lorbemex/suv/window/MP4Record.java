/*
 * Recorder backed by native methods: open returns a native handle, and close and writeData pass
 * that handle back.
 */
package com.lorbemex.suv.window;

class MP4Record extends RecordWriter {
    private int handle;
    private String tag = "MP4Record";

    public MP4Record() {}

    private native void mp4Close(int handle);

    private native int mp4Init(String path, int width, int height, int fps);

    private native void mp4WriteData(int handle, byte[] data, int length, int timestamp);

    @Override
    public final int open(String filePath, int width, int height, int fps) {
        // Appends .mp4 to the path, and stores the returned handle for later calls.
        this.handle = mp4Init(filePath + ".mp4", width, height, fps);
        return this.handle;
    }

    @Override
    protected final void close() {
        mp4Close(this.handle);
    }

    @Override
    public final void writeData(byte[] data, int timestamp) {
        // Passes the whole array length.
        mp4WriteData(this.handle, data, data.length, timestamp);
    }
}
