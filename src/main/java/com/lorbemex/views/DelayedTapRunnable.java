/*
 * Runs when a 300 ms tap window closes. A single tap toggles the pending chip, a double tap first
 * reports onItemDoubleTap and then toggles it, and both flags are then reset for the next window.
 */
package com.lorbemex.views;

final class DelayedTapRunnable implements Runnable {
    final ChipGroup group;

    DelayedTapRunnable(ChipGroup group) {
        this.group = group;
    }

    @Override
    public final void run() {
        if ((this.group.tapPending) && (!this.group.doubleTapPending)) {
            this.group.toggleItem(this.group.pendingIndex);
        } else if (this.group.doubleTapPending) {
            if (this.group.listener != null) {
                this.group.listener.onItemDoubleTap(this.group.pendingIndex);
            }
            this.group.toggleItem(this.group.pendingIndex);
        }
        this.group.tapPending = false;
        this.group.doubleTapPending = false;
    }
}
