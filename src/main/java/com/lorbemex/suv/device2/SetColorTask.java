/*
 * Applies brightness, contrast and saturation to one channel, then posts what 8 to the
 * controller's handler, which ChannelEventHandler passes to onColorConfigResult.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.P2pClient;

final class SetColorTask
  implements Runnable
{
  final DeviceController device;
  private final int saturation;
  private final int channel;
  private final int brightness;
  private final int contrast;

  /**
   * The argument order is brightness, contrast, saturation, then channel.
   */
  SetColorTask(DeviceController device, int brightness, int contrast, int saturation, int channel)
  {
    this.device = device;
    this.brightness = brightness;
    this.contrast = contrast;
    this.saturation = saturation;
    this.channel = channel;
  }

  @Override
  public final void run()
  {
    System.out.println("设置颜色---" + this.brightness + " " + this.contrast + " " + this.saturation);
    int stat = P2pClient.Network_ClientSetChannelColorConfig(this.device.loginHandle, this.channel, this.brightness, this.contrast, this.saturation);
    Message message = Message.obtain(this.device.handler);
    message.what = 8;
    // A library result of 0 becomes 1 for success, and any other code becomes -1.
    if (stat == 0)
      message.arg1 = 1;
    else
      message.arg1 = -1;
    // arg2 carries the channel so that the reply reaches that channel's callback.
    message.arg2 = this.channel;
    message.sendToTarget();
  }
}
