package com.lorbemex.suv.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half of a 3D flip: turns the view about its Y axis (direction 1) or X axis (any other value)
 * from fromDegrees to toDegrees around (centerX, centerY). With reverse the view moves away by
 * up to depthZ as it turns; without it the view comes back from depthZ.
 */
public class RotateAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private final int direction;
	private Camera camera;

	public RotateAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse, int direction) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.direction = direction;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is made here rather than in the constructor, so the animation must be
		// initialized before it is applied.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle moves linearly between the two values. For example, 0 to 90 at time 0.5 gives
		// 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		// With reverse, Z goes from 0 to depthZ. Without it, Z goes from depthZ back to 0.
		camera.translate(0.0f, 0.0f, reverse ? depthZ * interpolatedTime
				: depthZ * (1.0f - interpolatedTime));
		if (direction == 1) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		// save and restore keep each frame's turn from adding to the one before.
		camera.restore();
		// Moving the pivot to the origin before the turn and back after it makes the view turn
		// about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
