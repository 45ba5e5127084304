package com.lorbemex.suv.business;

import android.view.View;

/**
 * The delete button in edit mode: asks whether to delete the device.
 */
final class DeleteDevClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    DeleteDevClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // This only asks; the removal happens when the confirm dialog is accepted.
        DevManagerActivity.confirmDelete(activity);
    }
}
