/*
 * Starts a recording search for the chosen device. Both time bars are cleared, any running search
 * is stopped and the channel count is checked. Then every playback window is stopped and one is
 * connected per selected channel, before a spinner dialog shows and startPlayback runs.
 */
package com.lorbemex.suv.business;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class VideoSearchStartListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchStartListener(VideoSearchActivity videoSearchActivity) {
        activity = videoSearchActivity;
    }

    @Override
    public final void onClick(View view) {

        activity.timeBar.reset();
        activity.playbackToolbar.getTimeBar().reset();
        if (activity.searching) {
            VideoSearchActivity.stopSearching(activity);
        }
        Log.e("VideoSearchActivity", "sDateTime="
                + activity.startTime+"\neDateTime ="
                + activity.endTime);


        // between one and four channels can be searched at once
        if ((activity.selectedChannels.size() == 0)
                || (activity.selectedChannels.size() > 4)) {
            // For example, 5 selected channels, or none, shows this toast and returns before any
            // window is stopped or connected.
            Toast.makeText(activity,
                    activity.getString(R.string.choose_channel_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        activity.playbackWindow.stopAllWindows();
        for (int i =0; i< activity.selectedChannels.size(); i++) {
            // Each entry is cast to Integer, so the list must hold Integer channel numbers.
            activity.playbackWindow.autoConnect(activity.deviceInfo,
                    (Integer) activity.selectedChannels.get(i),
                    activity.playbackCallback);
        }

        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog
                .setMessage(activity
                        .getString(R.string.finding_record));
        activity.progressDialog.show();
        activity.startPlayback(activity.deviceInfo,
                activity.selectedChannels);

    }

}
