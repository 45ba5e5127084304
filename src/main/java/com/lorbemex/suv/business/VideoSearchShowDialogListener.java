/*
 * Shows the channel choice dialog on click. The dialog must already exist, as the device popup
 * listener creates it when a device is picked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class VideoSearchShowDialogListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchShowDialogListener(
            VideoSearchActivity videoSearchActivity) {
        activity = videoSearchActivity;

    }

    @Override
    public final void onClick(View view) {
        activity.channelDialog.show();
    }

}
