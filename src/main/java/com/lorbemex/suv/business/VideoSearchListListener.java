/*
 * Applies the channels confirmed in the number choice dialog. The toolbar is emptied and the
 * checked list becomes the selected channels. Each value becomes a text label, and a new channel
 * grid built from those labels goes into the toolbar.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.views.NumberChoiceListener;

import java.util.ArrayList;

final class VideoSearchListListener implements NumberChoiceListener {
    final VideoSearchActivity activity;

    VideoSearchListListener(VideoSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onConfirm(ArrayList checkedList) {
        activity.toolbarBar.removeAllViews();
        activity.channels.clear();
        // The old list object is emptied before the field is pointed at the checked list.
        activity.selectedChannels.clear();
        activity.selectedChannels = checkedList;
        for (int i = 0; i < checkedList.size(); i++) {
            activity.channels.add(String.valueOf(checkedList.get(i)));
        }
        activity.channelView = new ChannelGridView(activity,
                activity.channels).getView();
        activity.toolbarBar.addView(activity.channelView);
    }

}
