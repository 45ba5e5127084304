package com.lorbemex.suv.business;

import android.view.View;

/**
 * Opens the device popup; the picked name goes into the device name text.
 */
final class VideoSearchDeviceClickListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchDeviceClickListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        // Anchors on devNameText whatever view was clicked, so the picked name lands there.
        VideoSearchActivity.showDevicePopup(activity, activity.devNameText);
    }

}
