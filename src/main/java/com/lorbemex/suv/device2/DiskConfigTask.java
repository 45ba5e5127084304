/*
 * Applies the disk settings for one disk index and then the device standard config through the P2P
 * client, and posts message 10 to the controller's handler with a combined success flag.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.P2pClient;

final class DiskConfigTask
implements Runnable {
    final DeviceController device;
    private final int diskIndex;
    private final DeviceExConfig config;

    DiskConfigTask(DeviceController device, int diskIndex, DeviceExConfig config) {
        this.device = device;
        this.diskIndex = diskIndex;
        this.config = config;
    }

    @Override
    public final void run() {
        System.out.println("设置硬盘---" + this.diskIndex + " ");
        Message message = Message.obtain(this.device.handler);
        message.what = 10;
        // Only diskIndex reaches the disk call; the config object is used solely by the standard
        // config call below.
        if (P2pClient.Network_ClientSetDiskConfig(this.device.loginHandle, this.diskIndex) == 0) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        // arg1 stays 1 only when both the disk and the standard config were applied
        if (P2pClient.Network_ClientSetDeviceStandardConfig(this.device.loginHandle, this.config) == 0) {
            message.arg1 &= 1;
        } else {
            message.arg1 = 0;
        }
        // arg2 is fixed at 0, unlike ChannelConfigTask, which sends its channel index.
        message.arg2 = 0;
        message.sendToTarget();
    }
}
