/*
 * Handles reply messages from the device tasks on its Looper's thread. Each one becomes a call on
 * the DeviceCallback registered for the message's channel, which is taken from arg2. what selects
 * the callback, arg1 carries a status or result code, and obj carries the returned data. A connect
 * reply (what 3 with arg1 6, or what 14) goes first to the controller's DeviceInfoListener, which
 * is then cleared, so only one reply per request updates the device record.
 */
package com.lorbemex.suv.device2;

import android.os.Handler;
import android.os.Message;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceBasicInfo;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.NetworkConfig;

final class ChannelEventHandler extends Handler
{
  final DeviceController device;
  ChannelEventHandler(DeviceController d) { this.device = d; }

  @Override
  public final void handleMessage(Message msg) {
    int channel = msg.arg2;
    // A non-positive arg2, or 256 (channel 0 as sent to the device), falls back to slot 0.
    // SetDeviceTimeTask and SetNetworkTask send 0 there.
    if (channel <= 0 || channel == 256)
      channel = 0;
    // Callbacks are looked up by channel. When none is registered the message is only logged, and
    // its obj is left as it is.
    DeviceCallback callback = this.device.channelCallbacks.get(channel);
    if (callback == null) {
      System.out.println("回调为空，返回");
    }
    else {
      switch (msg.what) {
        case 16:
          int opcode1 = msg.arg1;
          break;
        case 12:
          int opcode2 = msg.arg1;
          break;
        case 5:
          callback.onNetworkConfig((NetworkConfig)msg.obj);
          break;
        // what 14 carries the info itself; a null info ends handling at once, before obj is
        // cleared.
        case 14:
          DeviceBasicInfo info14 = (DeviceBasicInfo)msg.obj;
          if (info14 == null)
            return;
          int cnt = info14.video_analog_cnt_max + info14.video_digital_cnt_max;
          if (this.device.listener != null)
            this.device.listener.onDeviceInfo(info14);
          // Cleared after use so that a later info reply cannot reach a listener set for an
          // earlier request.
          this.device.listener = null;
          callback.onConnectResult(6, info14.mac, cnt);
          break;
        case 2:
          callback.onColorConfig((ColorConfig)msg.obj);
          break;
        case 9:
          callback.onDeviceExConfig((DeviceExConfig)msg.obj);
          break;
        // DelayedReplyTask sends arg1 6 when basic info came back, and 7 when it got none or found
        // no login in time. Any code but 6 reaches onConnectResult with no MAC and zero channels.
        case 3:
          if (msg.arg1 == 6) {
            DeviceBasicInfo info = (DeviceBasicInfo)msg.obj;
            if (this.device.listener != null)
              this.device.listener.onDeviceInfo(info);
            this.device.listener = null;
            int channelnum = info.video_analog_cnt_max + info.video_digital_cnt_max;
            callback.onConnectResult(6, info.mac, channelnum);
          }
          else {
            callback.onConnectResult(msg.arg1, null, 0);
          }
          break;
        case 11:
          callback.onData((byte[])msg.obj);
          break;
        case 15:
          callback.onDisconnected();
          break;
        case 20:
          callback.onConfigResult(msg.arg1);
          break;
        case 21:
          callback.onConfigDeployed(msg.arg1);
          break;
        case 10:
          callback.onConfigSaved(msg.arg1);
          break;
        case 8:
          callback.onColorConfigResult(msg.arg1);
          break;
        case 18:
          callback.onNetworkConfigSaved(msg.arg1);
          break;
        case 19:
          callback.onChannelConfig((ChannelConfig)msg.obj);
        }
      // The payload reference is dropped before the base class handles the message.
      msg.obj = null;
      super.handleMessage(msg);
    }
  }
}
