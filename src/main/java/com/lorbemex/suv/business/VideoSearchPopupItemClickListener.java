/*
 * Handles a pick in the device popup. The chosen name is written into the view given at
 * construction, and the popup closes. Because the constructor sets sourceType to 0, the chosen
 * device then becomes the activity's deviceInfo, and the channel grid and channel choice dialog
 * are rebuilt for it.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.views.NumberChoiceDialog;

import java.util.ArrayList;

final class VideoSearchPopupItemClickListener implements AdapterView.OnItemClickListener {
    final VideoSearchActivity activity;
    private final View view;
    private final int sourceType;

    VideoSearchPopupItemClickListener(
            VideoSearchActivity videoSearchActivity, View view) {
        activity = videoSearchActivity;
        this.view = view;
        this.sourceType = 0;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // Without a popup the tap is ignored entirely, including the name update.
        if (activity.popupWindow != null) {
            ((TextView) this.view).setText((CharSequence) activity.deviceNames.get(position));
            activity.popupWindow.dismiss();
            if (this.sourceType == 0) {

                // The same position indexes deviceNames and the device cache, so both lists must
                // be kept in the same order.
                activity.deviceInfo = DeviceCache.getDevices().get(position);

                // a newly chosen device starts with only channel 1 selected
                activity.toolbarBar.removeAllViews();
                activity.selectedChannels.clear();
                activity.selectedChannels.add(1);
                activity.channels.clear();
                activity.channels.add("" + activity.selectedChannels
                        .get(0));
                // The device's channel count sizes the new choice dialog.
                activity.channelCount = activity.deviceInfo.getChannel();
                activity.channelView = new ChannelGridView(activity,
                        activity.channels).getView();
                activity.toolbarBar.addView(activity.channelView);
                activity.channelDialog = new NumberChoiceDialog(activity,
                        activity.getString(R.string.choose_channel),
                        activity.channelCount);
                ArrayList list = new ArrayList<>();
                // Index 0 is checked in the dialog while the selected channel list holds 1, the
                // channel set above.
                list.add(0);
                activity.channelDialog.updateChecked(list);
                activity.channelDialog
                        .setListener(activity.channelListener);
                // Fetches the new device's time; old playback and both time bars are then cleared
                // since they belong to the previous device.
                activity.fetchDeviceTime();
                if (activity.playbackWindow != null) {
                    activity.playbackWindow.stopAllWindows();
                }
                if (activity.timeBar != null) {
                    activity.timeBar.reset();
                    activity.playbackToolbar.getTimeBar().reset();
                }
            }
        }
    }
}
