/*
 * Reports the outcome of a SubCancelRequest as a short toast. It shows success only when the
 * request holds errorCode 0 and reason 0, and failure otherwise.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

final class SyncResultCallback implements ResultListener {
    final PageSource owner;
    private final Context context;

    SyncResultCallback(PageSource owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResult(NetRequest request, int resultCode) {
        // A null request counts as failure. Duration 0 is Toast.LENGTH_SHORT.
        if (request == null) {
            Toast.makeText(this.context, R.string.synchronous_fail, 0).show();
            return;
        }
        // Any request other than a SubCancelRequest would throw a ClassCastException here.
        SubCancelRequest subCancelRequest = (SubCancelRequest) request;
        if (subCancelRequest.errorCode == 0 && subCancelRequest.reason.equals("0")) {
            Toast.makeText(this.context, R.string.synchronous_success, 0).show();
        } else {
            Toast.makeText(this.context, R.string.synchronous_fail, 0).show();
        }
    }
}
