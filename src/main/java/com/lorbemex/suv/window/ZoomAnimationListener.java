/*
 * Posts a ZoomAnimationEndTask to the container when the zoom animation ends. The grid change and
 * the next animation then run on a later pass of the UI thread, not inside the animation callback.
 */
package com.lorbemex.suv.window;

import android.view.animation.Animation;

final class ZoomAnimationListener
    implements Animation.AnimationListener
{

    final PlaybackWindowView manager;

    ZoomAnimationListener(PlaybackWindowView manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        manager.container.post(new ZoomAnimationEndTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        // do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // do nothing
    }
}
