/*
 * Leaves the video search screen. A running search is stopped first, then every playback window is
 * stopped before the activity finishes, so no playback keeps going after the screen closes.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class VideoSearchExitListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchExitListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        if (activity.searching)
            VideoSearchActivity.stopSearching(activity);
        activity.playbackWindow.stopAllWindows();
        activity.finish();

    }

}
