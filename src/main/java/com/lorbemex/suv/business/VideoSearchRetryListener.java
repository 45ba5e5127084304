package com.lorbemex.suv.business;

import android.view.View;

/**
 * Retries the search with the current device name text.
 */
final class VideoSearchRetryListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchRetryListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.retrySearch(activity.devNameText);
    }

}
