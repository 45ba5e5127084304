/*
 * Clears the debounce flag that onCellLongPress sets; it runs 800 ms after an accepted long press.
 */
package com.lorbemex.suv.window;

final class ResetRunnable implements Runnable {
    private final MorePlayBackView owner;

    ResetRunnable(MorePlayBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.debounceActive = false;
    }
}
