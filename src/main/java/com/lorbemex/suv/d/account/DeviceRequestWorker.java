package com.lorbemex.suv.d.account;

import com.lorbemex.suv.api.ServerAddressResolver;

/**
 * Sends the task's cloud device request off the caller's thread, since the resolver and the
 * server address each wait 200 ms.
 */
final class DeviceRequestWorker extends Thread {

	final DeviceRequestTask task;

	DeviceRequestWorker(DeviceRequestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// The request is filled from the task before the resolver is made and the request is sent.
		task.deviceRequest.setDeviceInfo(task.operation, task.userId,
				task.deviceId, task.deviceName, task.deviceIp, task.devicePort,
				task.deviceChannel, task.userName, task.password);
		// Each run makes a new resolver and stores it on the task, replacing any earlier one.
		task.requestSender = new ServerAddressResolver();
		task.requestSender.setUrl(task.localStore.getPushServerAddress());
		task.requestSender.startRequest(task.deviceRequest);
	}
}
