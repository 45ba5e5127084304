/*
 * Constructs a PageSource for the owning click listener's welcome activity on its own thread.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.PageSource;

final class WelcomeBindThread extends Thread {
    final WelcomeBindClickListener owner;

    WelcomeBindThread(WelcomeBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new PageSource(owner.activity);
    }
}
