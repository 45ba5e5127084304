/*
 * Drives selection in a ButtonBar, where one view stays pressed as the selected button. Each touch
 * updates the view's pressed state and its pressed background. A lift inside a different button
 * clicks that button and moves the bar's selectedView to it.
 */
package com.lorbemex.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The touch listener for button selection events.
 */
final class ButtonTouchListener implements View.OnTouchListener {

    /**
     * The bar.
     */
    final ButtonBar bar;

    ButtonTouchListener(ButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        boolean outsideOfView = false;

        // To make less stringent to trigger touch events on a slop over the
        // view
        int slop = ViewConfiguration.get(bar.context).getScaledTouchSlop();
        // A touch counts as inside when it lies within the view grown by the slop on every side;
        // with slop 8 and width 100, x from -8 to 107 is inside.
        if (!(x >= (0 - slop) && x < (v.getWidth() + slop) && y >= (0 - slop) && y < (v
                .getHeight() + slop))) {
            outsideOfView = true;
        }

        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (bar.pressedBackground != 0) {
                v.setBackgroundResource(bar.pressedBackground);
            }
            v.setPressed(true);
            break;
        // For the selected button, cancel, drag-out and lift-outside are all consumed, so it keeps
        // its pressed look.
        case MotionEvent.ACTION_CANCEL:
            if (bar.selectedView != null && bar.selectedView == v) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (outsideOfView) {
                if (bar.selectedView != null && bar.selectedView == v) {
                    return true;
                }
                if (bar.pressedBackground != 0) {
                    v.setBackgroundColor(0);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (outsideOfView) {
                if (bar.selectedView != null && bar.selectedView == v) {
                    return true;
                }
                if (bar.pressedBackground != 0) {
                    v.setBackgroundColor(0);
                }
            } else {
                // Lifting on another button clicks it here and returns true, so the view's own
                // click handling does not fire a second click. The old selection then loses its
                // pressed state and background.
                if (bar.selectedView != null && bar.selectedView != v) {
                    v.performClick();
                    bar.selectedView.setPressed(false);
                    if (bar.pressedBackground != 0) {
                        bar.selectedView.setBackgroundColor(0);
                    }
                    v.setPressed(true);
                    bar.selectedView = v;
                    return true;
                } else if (bar.selectedView == null) {
                    return false;
                }
                // Lifting on the button that is already selected is consumed without a click.
                return true;
            }
            break;
        }
        return false;
    }
}
