package com.lorbemex.suv.business.views;

import android.content.Context;

import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.device.PushSettings;

/**
 * Syncs the alarm subscriptions with the push server: LoadThread sends SubCancel with the tokens
 * of the devices whose session is open, and SyncResultCallback toasts the result. It is built from
 * worker threads, so it creates no Handler; the reply comes through AbsNetMessage's handler.
 */
public final class PageSource {
    ServerAddressResolver resolver;
    PushSettings pageInfo;
    SubCancelRequest callback;

    public PageSource(Context context) {
        this.pageInfo = new PushSettings(context);
        // SyncResultCallback gets this instance and the context it toasts with.
        this.callback = new SubCancelRequest(new SyncResultCallback(this, context));
        // Started last, once pageInfo and callback are set.
        new LoadThread(this).start();
    }
}
