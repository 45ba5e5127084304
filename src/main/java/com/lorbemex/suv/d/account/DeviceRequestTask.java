/*
 * Holds the parameters of one device request and starts it from the constructor. The constructor
 * builds a DeviceRequest whose result goes to a DeviceRequestHandler given this task and the
 * context, then hands the task to a DeviceRequestWorker. Both the worker and the handler receive
 * the task itself, so they can reach these package-private fields.
 */
package com.lorbemex.suv.d.account;

import android.content.Context;

import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.device.PushSettings;

public final class DeviceRequestTask {

	int operation;
	int devicePort;
	String deviceId;
	String deviceName;
	String deviceIp;
	int deviceChannel;
	String userName;
	String password;
	int userId;
	ServerAddressResolver requestSender;
	PushSettings localStore;
	DeviceRequest deviceRequest;

	public DeviceRequestTask(Context ctx, int operation, int userId,
			String deviceId, String deviceName, String deviceIp,
			int devicePort, String userName, String password, int deviceChannel) {
		this.operation = operation;
		this.devicePort = devicePort;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceIp = deviceIp;
		this.deviceChannel = deviceChannel;
		this.userName = userName;
		this.password = password;
		this.userId = userId;
		this.localStore = new PushSettings(ctx);
		deviceRequest = new DeviceRequest(new DeviceRequestHandler(this, ctx));
		// Called last, so every field, including deviceRequest, is assigned before the worker is
		// handed the task.
		new DeviceRequestWorker(this).start();
	}

}
