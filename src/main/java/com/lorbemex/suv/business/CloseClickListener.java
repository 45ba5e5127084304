/*
 * Click handler that finishes DevManagerActivity, returning to whichever screen lies below it in
 * the back stack.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    CloseClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    /**
     *  关闭当前window
     */
    public void onClick(View v) {
        activity.finish();
    }
}
