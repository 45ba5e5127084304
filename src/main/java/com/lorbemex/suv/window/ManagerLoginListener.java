package com.lorbemex.suv.window;

import android.util.Log;

/**
 * Forwards a removed window's channel to the page callback when one is set.
 */
final class ManagerLoginListener implements WindowListener
{

    final PlaybackWindowView manager;

    ManagerLoginListener(PlaybackWindowView playbackwindowview)
    {
        manager = playbackwindowview;
    }

    @Override
    public final void onWindowRemoved(DisplayWindow displaywindow)
    {
        Log.e("ManagerView", (new StringBuilder("onloginfailed")).append(displaywindow.channel).append(" ").append(displaywindow.device).toString());
        if (manager.pageCallback != null)
        {
            manager.pageCallback.onLoginFailed(displaywindow.channel);
        }
    }
}
