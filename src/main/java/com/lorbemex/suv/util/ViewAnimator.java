/*
 * Scale animations for showing and hiding views. Show methods run a 500 ms accelerating scale from
 * zero on one axis and then make the view visible. Hide methods set GONE or INVISIBLE first and
 * then scale one axis down to zero. The grid pair shares the static childIndex: showGridCell
 * records the cell it zooms, and a later scaleGridChild animates that child, so showGridCell must
 * run first.
 */
package com.lorbemex.suv.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.lorbemex.suv.window.GridLayoutView;

public final class ViewAnimator {

	public static void showFromTopLeft(View view) {
		// Only the width scales, growing from zero at the left edge; the height stays full.
		startScaleInAnimation(view, 0.0F, 0.0F, 1.0F, 0.0F);
		view.setVisibility(View.VISIBLE);
	}

	// Zooms a cell of a square grid up to full size from its position in the parent.
	public static void showGridCell(View v, double gridSize, int index) {
		childIndex = index;
		// col is the number of cells per row, and row and finalCol are 1-based. For gridSize 9 and
		// index 5: col 3, row 2, finalCol 3, scale 1/3, pivot (0.833, 0.5) of the parent, which is
		// that cell's centre, so the view grows out from where the cell sits.
		int col = (int) Math.sqrt(gridSize);
		int row = (index / col + 1);
		int finalCol = (index % col + 1);
		double scaleX = 1F / Math.sqrt(gridSize);
		double scaleY = scaleX;
		double pivotX = scaleX * (finalCol - 0.5F);
		double pivotY = scaleX * (row - 0.5F);
		ScaleAnimation sAnim = new ScaleAnimation((float) scaleX, 1.0f,
				(float) scaleY, 1.0f, Animation.RELATIVE_TO_PARENT,
				(float) pivotX, Animation.RELATIVE_TO_PARENT, (float) pivotY);
		sAnim.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(sAnim);
		set.setDuration(500);
		v.startAnimation(set);
	}

	private static void startScaleOutAnimation(View view, float toX,
			float pivotX, float toY,
			float pivotY) {

		ScaleAnimation animation = new ScaleAnimation(1.0f, toX,  1.0f, toY, 
			ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, pivotY);

		animation.setInterpolator(new AccelerateInterpolator());

		AnimationSet set = new AnimationSet(true);

		set.addAnimation(animation);

		set.setDuration(500);
		
		view.startAnimation(set);
	}
	
	/**
	 * Written by showGridCell and read by scaleGridChild; it is 0 until showGridCell runs.
	 */
	private static int childIndex;
	public static void scaleGridChild(GridLayoutView gridLayoutView,
			double gridSize) {
		// The child starts at sqrt(gridSize) times its size, 2 for a grid of 4, and shrinks to
		// normal around its centre in 300 ms.
		double scale = (float) Math.sqrt(gridSize);
		ScaleAnimation sAnim = new ScaleAnimation((float) scale, 1.0f,
				(float) scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sAnim.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(sAnim);
		set.setDuration(300);
		gridLayoutView.getChildAt(childIndex).startAnimation(set);
	}

	public static void hideToTopRight(View v) {
		v.setVisibility(View.GONE);
		startScaleOutAnimation(v, 0.0f, 1.0f, 1f, 0.0f);
	}

	private static void startScaleInAnimation(View view, float fromX,
			float pivotX, float fromY,
			float pivotY) {		
		ScaleAnimation animation = new ScaleAnimation(fromX, 1.0f, fromY,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, pivotX,
				ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new EmptyAnimationListener());
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(animation);
		as.setDuration(500);
		view.startAnimation(as);
	}
	
	public static void showFromTopRight(View view) {
		startScaleInAnimation(view, 0.0F, 1.0F, 1.0F, 0.0F);
		view.setVisibility(View.VISIBLE);
	}

	public static void hideToLeft(View view) {
		view.setVisibility(View.GONE);
		// A pivotX of -1 puts the pivot one view width left of the view, so the width shrinks
		// toward that point.
		startScaleOutAnimation(view, 0.0F, -1.0F, 1.0F, 0.0F);
		
	}

	public static void showFromTop(View view) {
		startScaleInAnimation(view, 1.0F, 0.0F, 0.0F, 0.0F);
		view.setVisibility(View.VISIBLE);
	}

	public static void hideUpward(View view) {
		view.setVisibility(View.GONE);
		startScaleOutAnimation(view, 1.0F, 1.0F, 0.0F, 0.0F);
	}
	public static void hideUpwardKeepSpace(View view) {
		view.setVisibility(View.INVISIBLE);
		startScaleOutAnimation(view, 1.0F, 1.0F, 0.0F, 0.0F);
	}
	
	public static void showFromBottomRight(View view) {
		// Only the height scales, from zero at the bottom edge; the width stays full.
		startScaleInAnimation(view, 1.0F, 1.0F, 0.0F, 1.0F);
		view.setVisibility(View.VISIBLE);
	}
	public static void hideDownward(View view) {
		view.setVisibility(View.GONE);
		startScaleOutAnimation(view, 1.0F, 1.0F, 0.0F, 1.0F);
	}
	
}
