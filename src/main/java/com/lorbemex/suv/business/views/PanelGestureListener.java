/*
 * Turns GestureDetector callbacks into Panel drag state. A down event resets the accumulated
 * offsets and starts tracking. Scrolls add up an offset on the active axis and store it in trackX
 * or trackY, and a fling hands the velocity to the panel's animation runnable. Orientation 1 uses
 * the vertical axis; any other value uses the horizontal one.
 */
package com.lorbemex.suv.business.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PanelGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Drag offsets summed across onScroll calls since the last onDown; only the active axis's
     * value changes.
     */
    float offsetX;
    float offsetY;
    final Panel panel;

    PanelGestureListener(Panel panel2) {
        this.panel = panel2;
    }

    /**
     * Seeds the offsets; a later onDown overwrites both with zero.
     */
    public final void setOffset(int offsetX2, int offsetY2) {
        this.offsetX = (float) offsetX2;
        this.offsetY = (float) offsetY2;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.panel.startTracking();
        // Returning true reports the down event as consumed.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.panel.state = PanelState.FLYING;
        if (this.panel.orientation == 1) {
            velocityX = velocityY;
        }
        // Velocity on the active axis: velocityY when orientation is 1, otherwise velocityX. The
        // runnable is posted to the view's message queue rather than run inline.
        this.panel.velocity = velocityX;
        this.panel.post(this.panel.animationRunnable);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float f;
        float f2;
        this.panel.state = PanelState.TRACKING;
        // Accumulate the drag and clamp it to the panel's travel range on the active axis
        if (this.panel.orientation == 1) {
            // distanceY is the previous position minus the current one, so subtracting it moves
            // the offset with the finger. For example, a 10 px drag downward gives distanceY -10
            // and adds 10.
            float f3 = this.offsetY - distanceY;
            this.offsetY = f3;
            // Position 0 gets the range -contentHeight to 0; any other position gets 0 to
            // contentHeight. Panel.access$1600 receives the offset together with those bounds.
            if (this.panel.position == 0) {
                f2 = 0.0f;
                f = Panel.access$1600(f3, -this.panel.contentHeight, 0);
            } else {
                f2 = 0.0f;
                f = Panel.access$1600(f3, 0, this.panel.contentHeight);
            }
        } else {
            float f4 = this.offsetX - distanceX;
            this.offsetX = f4;
            // Horizontal counterpart: position 2 takes the range -contentWidth to 0, others 0 to
            // contentWidth.
            f2 = this.panel.position == 2 ? Panel.access$1600(f4, -this.panel.contentWidth, 0) : Panel.access$1600(f4, 0, this.panel.contentWidth);
            f = 0.0f;
        }
        // Redraws only when the tracked point actually moves, which skips invalidate while a drag
        // stays at a bound.
        if (!(f2 == this.panel.trackX && f == this.panel.trackY)) {
            this.panel.trackX = f2;
            this.panel.trackY = f;
            this.panel.invalidate();
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // False leaves a tap unconsumed.
        return false;
    }
}
