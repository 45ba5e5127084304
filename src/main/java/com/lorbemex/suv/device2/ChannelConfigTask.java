/*
 * Applies one channel's configuration through the P2P client and reports the outcome to the
 * controller's handler as message 20. arg1 is 1 for success or -1 for failure, and arg2 carries
 * the channel index.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.P2pClient;

final class ChannelConfigTask
implements Runnable {
    final DeviceController device;
    private final int channelIndex;
    private final ChannelConfig channelConfig;

    ChannelConfigTask(DeviceController device, int channelIndex, ChannelConfig channelConfig) {
        this.device = device;
        this.channelIndex = channelIndex;
        this.channelConfig = channelConfig;
    }

    @Override
    public final void run() {
        // Message.obtain binds the message to the controller's handler, so sendToTarget later
        // delivers it there.
        Message message = Message.obtain(this.device.handler);
        message.what = 20;
        if (P2pClient.Network_ClientSetChannelConfig(this.device.loginHandle, this.channelIndex, this.channelConfig) == 0) {
            message.arg1 = 1;
        } else {
            message.arg1 = -1;
        }
        message.arg2 = this.channelIndex;
        message.sendToTarget();
    }
}
