/*
 * Receives the result of a subscribe request for DevManagerActivity. Any other request class, or
 * error -1, is reported as a connection failure. An errorCode of 0 marks the device session open,
 * starts PushSetRefreshThread and writes the device back to DeviceCache when one is selected. Any
 * other code marks the session closed. Every path cancels the progress dialog first and ends in
 * view mode.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

final class PushSetResultListener implements ResultListener {
    final DevManagerActivity activity;

    PushSetResultListener(DevManagerActivity a) {
        this.activity = a;
    }

	@Override
	public void onResult(NetRequest request, int error) {
		activity.progressDialog.cancel();
		// The check compares exact classes, so a subclass of SubscribeRequest also takes the
		// failure branch.
		if (request.getClass() != SubscribeRequest.class || error == -1) {
			// 网络连接异常
			Toast.makeText(activity, R.string.connect_failed, Toast.LENGTH_LONG)
					.show();
			// 切换为视图模式
			activity.showViewMode();
			return;
		} 
		SubscribeRequest ssRequest = (SubscribeRequest) request;

		if (ssRequest.errorCode == 0) {
			/**
			 * 首先设置为已添加状态
			 */
			activity.device.setSessionOpen(true);
			/**
			 * 更新页面
			 */
			new PushSetRefreshThread(this).start();
				// With selectedPosition at -1 there is no cache slot to write, so only the
				// in-memory device changes.
				if (activity.selectedPosition != -1) {
					DeviceCache.writeDevice(activity.selectedPosition);
				}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.push_set_fail,
					Toast.LENGTH_LONG).show();
			activity.device.setSessionOpen(false);
		}
		/**
		 * 切换到视图模式
		 */
		activity.showViewMode();
	}
}
