/*
 * Opens SystemConfigActivity for the managed device, passing selectedPosition under the
 * "system_config" extra. The value is the device's DeviceCache index, or -1 when none is selected.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class SystemConfigClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    SystemConfigClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
	/**
	 * 系统设置
	 */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SystemConfigActivity.class);
        intent.putExtra("system_config", activity.selectedPosition);
        activity.startActivity(intent);
    }

}
