/*
 * Opens NetworkConfigActivity for the managed device, passing selectedPosition as the
 * "network_config" extra. That value is a DeviceCache index, or -1 after AddDevClickListener
 * resets it and its checks fail.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class NetworkConfigClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    NetworkConfigClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 网络配置
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, NetworkConfigActivity.class);
        intent.putExtra("network_config", activity.selectedPosition);
        activity.startActivity(intent);
    }

}
