package com.lorbemex.suv.business;

import android.view.View;

/**
 * Forwards the click to the activity's settings handler.
 */
final class MainActionClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    MainActionClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        DevManagerActivity.showEditMode(activity);
    }
}
