/*
 * Delegates to the static DevManagerActivity.showEditMode with the owning activity, so all of the
 * mode switching lives in the activity itself.
 */
package com.lorbemex.suv.business;

import android.view.View;

/**
 * Switches the device manager to edit mode.
 */
final class EditDevClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    EditDevClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        DevManagerActivity.showEditMode(activity);
    }
}
