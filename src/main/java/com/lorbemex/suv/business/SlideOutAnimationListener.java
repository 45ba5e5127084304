package com.lorbemex.suv.business;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the main content has slid back, puts it at its place for good, removes the cover and
 * frees the side menu's icons.
 */
final class SlideOutAnimationListener implements Animation.AnimationListener {
	final SuperMEyeActivity activity;

	SlideOutAnimationListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// clearAnimation drops the slide's transform, and the translation set when sliding in goes
		// back to 0.
		activity.rightLayout.clearAnimation();
		activity.rightLayout.setTranslationX(0);
		activity.coverImage.setVisibility(View.GONE);
		// The icons are freed only after the slide ends; SlideInClickListener loads them again.
		activity.slidingMenu.recycleIcons();
	}
}
