/*
 * Opens PushSetActivity for the current device, passing selectedPosition under the "push_config"
 * extra. The value may be -1 when AddDevClickListener has reset it without appending a device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class PushSetClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    PushSetClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
	/**
	 * 推送设置
	 */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, PushSetActivity.class);
        intent.putExtra("push_config", activity.selectedPosition);
        activity.startActivity(intent);
    }
}
