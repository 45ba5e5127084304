/*
 * Dialog button handler for the video search screen: pressing the button only dismisses that
 * dialog, without touching any search state.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class VideoSearchDismissListener implements DialogInterface.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchDismissListener(VideoSearchActivity videoSearchActivity) {
        activity = videoSearchActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
