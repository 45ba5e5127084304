/*
 * Background thread that sends a DeviceRequestTask with code 2 when the managed device is
 * recording. The request carries the cloud user id, the cached entry's token and the device's
 * name, IP, port, user, password and channel.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.d.account.DeviceRequestTask;

final class SyncDevThread extends Thread {
    final DevManagerActivity activity;

    SyncDevThread(DevManagerActivity a) {
        this.activity = a;
    }

	@Override
	public void run() {
		if (activity.device.isRecording()) {
			new DeviceRequestTask(activity, 2,
					activity.deviceDatabase.getCloudUserId(),
					DeviceCache.getDevices().get(activity.selectedPosition)
							.getToken(), activity.device.getName(),
					activity.device.getIp(), activity.device.getPort(),
					activity.device.getUser(), activity.device.getPassword(),
					activity.device.getChannel());
		}
	}

}
