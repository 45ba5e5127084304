/*
 * Handles every message the same way, whatever its content: it sets the playback window count to
 * 4, then passes the message to the base Handler.
 */
package com.lorbemex.suv.business;

import android.os.Handler;
import android.os.Message;

final class VideoSearchHandler extends Handler {
    final VideoSearchActivity activity;

    VideoSearchHandler(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.playbackWindow.setWindowCount(4);
        super.handleMessage(message);

    }

}
