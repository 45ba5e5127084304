/*
 * Forwards a window's failed login to the host by passing its channel to
 * pageCallback.onLoginFailed; nothing is forwarded when no callback is set.
 */
package com.lorbemex.suv.window;

import android.util.Log;

final class ManagerLoginListener implements WindowListener
{

    final PlaybackWindowView manager;

    ManagerLoginListener(PlaybackWindowView manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onWindowRemoved(DisplayWindow window)
    {
        Log.e("ManagerView", "onloginfailed" + window.channel + " " + window.device);
        if (manager.pageCallback != null)
        {
            manager.pageCallback.onLoginFailed(window.channel);
        }
    }
}
