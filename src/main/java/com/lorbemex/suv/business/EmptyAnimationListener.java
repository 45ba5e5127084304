/*
 * Keeps a DevList reference but never reads it. Its start, repeat and end callbacks all do
 * nothing, so an animation using it runs without side effects.
 */
package com.lorbemex.suv.business;

import android.view.animation.Animation;

//空的动画监听器
final class EmptyAnimationListener implements Animation.AnimationListener {
    final DevList devList;

    EmptyAnimationListener(DevList l) {
        this.devList = l;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
