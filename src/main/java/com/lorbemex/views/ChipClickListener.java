/*
 * Routes chip taps either straight to a toggle or into a 300 ms window on ChipGroup that
 * DelayedTapRunnable later resolves.
 */
package com.lorbemex.views;

import android.view.View;

final class ChipClickListener implements View.OnClickListener {
    final ChipGroup group;

    ChipClickListener(ChipGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();

        // A -1 in the fourth background slot turns off double-tap detection.
        if ((this.group.backgrounds[3] == -1)) {

            this.group.toggleItem(tag);

        } else if (!this.group.tapPending) {
            this.group.pendingIndex = tag;
            this.group.tapPending = true;
            this.group.handler.postDelayed(this.group.tapRunnable, 300L);
        } else if (this.group.pendingIndex == tag) {
            this.group.doubleTapPending = true;
        } else {
            // Another chip tapped inside the window replaces the target, and no second runnable is
            // posted.
            this.group.pendingIndex = tag;
            this.group.doubleTapPending = false;
        }
    }
}
