/*
 * When the forward rotation from animateRotate ends, posts RotateEndRunnable to the container's
 * queue, which changes the window count and plays the return rotation. Start and repeat events are
 * ignored.
 */
package com.lorbemex.suv.window;

import android.view.animation.Animation;

final class RotateAnimationListener implements Animation.AnimationListener {
    final MorePlayBackView owner;

    RotateAnimationListener(MorePlayBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.container.post(new RotateEndRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
