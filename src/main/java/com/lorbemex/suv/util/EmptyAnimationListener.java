/*
 * Animation listener whose three callbacks do nothing; ViewAnimator attaches it to scale-in
 * animations.
 */
package com.lorbemex.suv.util;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
