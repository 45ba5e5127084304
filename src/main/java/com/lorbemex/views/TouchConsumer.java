package com.lorbemex.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * Consumes all touch events sent to itself.
 */
final class TouchConsumer implements View.OnTouchListener {

    /**
     * Target for the touch consumer.
     */
    final ScrollableViewGroup target;

    /**
     * Constructor.
     * 
     * @param target {@link ScrollableViewGroup} target for the touch consumer
     */
    TouchConsumer(ScrollableViewGroup target) {
        this.target = target;
    }

    /**
     * Consume all touches sent to itself.
     * 
     * @param v {@link View} view to consume touches
     * @param e {@link MotionEvent} motion event
     */
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Returning true swallows every touch on the view; target is never used.
        return true;
    }
}
