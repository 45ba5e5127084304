/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** What a device channel reports back to the screen that opened it. */
public interface DeviceCallback {
	int onConnectResult(int result, String mac, int channelCount);

	void onDisconnected();

	void onColorConfigResult(int result);

	void onChannelConfig(ChannelConfig config);

	void onColorConfig(ColorConfig config);

	void onDeviceExConfig(DeviceExConfig config);

	void onFramePacket(FramePacket frame);

	void onNetworkConfig(NetworkConfig config);

	void onData(byte[] data);

	void onConfigSaved(int result);

	void onNetworkConfigSaved(int result);

	void onConfigResult(int result);

	void onConfigDeployed(int result);
}
