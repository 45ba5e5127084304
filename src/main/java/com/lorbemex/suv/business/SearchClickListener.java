/*
 * Opens VideoSearchActivity for the managed device, passing selectedPosition as the
 * "record_search" extra. That value is a DeviceCache index, or -1 when no device is selected.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    SearchClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 录像检索
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoSearchActivity.class);
        intent.putExtra("record_search", activity.selectedPosition);
        activity.startActivity(intent);
    }
}
