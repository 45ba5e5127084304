/*
 * Touch listener for the chip scroll view that ignores each event and returns false, leaving
 * scrolling to the view itself.
 */
package com.lorbemex.views;

import android.view.MotionEvent;
import android.view.View;

final class NullTouchListener implements View.OnTouchListener {
    final ChipGroup group;

    NullTouchListener(ChipGroup group) {
        this.group = group;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
