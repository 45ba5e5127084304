/*
 * Sets the default name to the cached device count followed by " dev", so three cached devices
 * give "3 dev", and empties the IP field. Port and credentials are left as they were.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.device.DeviceCache;

final class ResetClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    ResetClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    /**
     *  重置设备,变成添加模式
     */
    public void onClick(View v) {
        activity.showAddMode();
        activity.deviceNameEdit.setText(DeviceCache.count() + " dev");
        activity.ipEdit.setText("");
    }
}
