/*
 * Receives playback window events for the video search screen. Search replies are tallied in
 * answeredChannels and statusText until every selected channel has answered. Then one toast
 * reports the outcome, the tally resets, the progress dialog closes and the time bar is filled
 * from the current window. Minute ticks restart playback, a login failure closes the progress
 * dialog with a warning, and selecting a window redraws the time bar from its data.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.window.WindowCallback;

import java.util.Calendar;

final class VideoSearchCallbackHandler implements WindowCallback {
    final VideoSearchActivity activity;

    VideoSearchCallbackHandler(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchResult(String result) {
        // A reply containing "-1" anywhere counts as no recording. Otherwise its first
        // space-separated token is appended, so replies "2 ..." then "3 ..." leave statusText as "
        // 2 3".
        if (!result.contains("-1")) {
            String[] parts = result.split(" ");

            System.out.println("mstr= ==" + parts[0]);
            activity.statusText = activity.statusText + " " + parts[0];
        }
        // Failed replies are counted too, so the final report still fires when some channels find
        // nothing.
        activity.answeredChannels++;
        // once every selected channel has answered, report the result
        if (activity.answeredChannels >= activity.selectedChannels.size()) {
            if (activity.statusText.equals("")) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.search_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.channel) + activity.statusText
                                + activity.getString(R.string.search_success),
                        Toast.LENGTH_SHORT).show();
            }
            // The tally is reset here so the next search starts from empty text and zero answers.
            activity.statusText = "";
            activity.answeredChannels = 0;
            activity.progressDialog.cancel();
            VideoSearchActivity.fillTimeBar(activity,
                    activity.playbackWindow.getCurrentWindow().getRecordMap(),
                    activity.playbackWindow.getCurrentWindow().getRecordTime());

        }

    }

    @Override
    public final void onMinutePlayed() {
        // After each minute the selected window plays, restarts playback at the time bar's current
        // position, rounded down to the minute.
        activity.timeBar.stop();
        activity.timeBar.update();
        activity.calendar.setTimeInMillis(activity.timeBar.currentTime
                .getTimeInMillis());
        // Calendar months are zero-based, so the +1 turns MONTH 0 into month 1.
        activity.playbackWindow.setStartTime(activity.calendar.get(Calendar.YEAR),
                (activity.calendar.get(Calendar.MONTH) + 1),
                activity.calendar.get(Calendar.DAY_OF_MONTH),
                activity.calendar.get(Calendar.HOUR_OF_DAY),
                activity.calendar.get(Calendar.MINUTE), 0);
        activity.playbackWindow.playFromStartTime();
    }

    @Override
    public final void onLoginFailed() {
        activity.progressDialog.cancel();
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.Unconnect), Toast.LENGTH_SHORT).show();

    }

    @Override
    public final void onWindowSelected(byte[] frame, Calendar timestamp) {
        VideoSearchActivity.fillTimeBar(activity, frame, timestamp);

    }

}
