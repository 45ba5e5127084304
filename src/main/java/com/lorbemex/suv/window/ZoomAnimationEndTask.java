/*
 * Runs after the zoom animation ends. It applies the grid size, keeping windowsPerPage when
 * relayoutPending is 0 and switching to initialGridSize when it is 1; other values change no size.
 * It then starts a second RotateAnimation on the current page using the manager's stored angles,
 * pivot, depth, direction and duration.
 */
package com.lorbemex.suv.window;

import com.lorbemex.suv.util.RotateAnimation;

final class ZoomAnimationEndTask
    implements Runnable
{

    final ZoomAnimationListener listener;

    ZoomAnimationEndTask(ZoomAnimationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if (listener.manager.relayoutPending == 0)
        {
            listener.manager.setWindowsPerPage(listener.manager.windowsPerPage);
        } else
        if (listener.manager.relayoutPending == 1)
        {
            System.out.println("转变mode");
            listener.manager.setWindowsPerPage(listener.manager.initialGridSize);
        }
        RotateAnimation animation = new RotateAnimation(-listener.manager.animTo, listener.manager.animFrom, listener.manager.pivotX, listener.manager.pivotY, listener.manager.centerZ, false, listener.manager.animDirection);
        animation.setDuration(listener.manager.animDuration);
        listener.manager.currentPageView.startAnimation(animation);
    }
}
