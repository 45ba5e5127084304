/*
 * Thread started by PushSetResultListener after a successful subscribe. Its only work is
 * constructing a PageSource for the DevManagerActivity.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.PageSource;

final class PushSetRefreshThread extends Thread {
    final PushSetResultListener resultListener;

    PushSetRefreshThread(PushSetResultListener l) {
        this.resultListener = l;
    }

    @Override
    public void run() {
        new PageSource(resultListener.activity);
    }
}
