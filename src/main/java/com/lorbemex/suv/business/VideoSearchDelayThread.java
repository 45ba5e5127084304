/*
 * Waits one second on a background thread, then posts an empty message to the activity's handler,
 * so the reaction runs on that handler's thread. An interrupt during the wait skips the message.
 */
package com.lorbemex.suv.business;

import android.os.Message;

final class VideoSearchDelayThread extends Thread {
    final VideoSearchActivity activity;

    VideoSearchDelayThread(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000L);
            Message.obtain(activity.handler).sendToTarget();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

    }

}
