package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.P2pClient;

/**
 * Sets one channel's color values and reports the result as message 8 with the channel in arg2.
 */
final class SetColorTask
  implements Runnable
{
  final DeviceController device;
  private final int blue;
  private final int channel;
  private final int red;
  private final int green;

  SetColorTask(DeviceController device, int red, int green, int blue, int channel)
  {
    this.device = device;
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.channel = channel;
  }

  @Override
  public final void run()
  {
    System.out.println("设置颜色---" + this.red + " " + this.green + " " + this.blue);
    int stat = P2pClient.Network_ClientSetChannelColorConfig(this.device.loginHandle, this.channel, this.red, this.green, this.blue);
    Message message = Message.obtain(this.device.handler);
    message.what = 8;
    // Status 0 maps to arg1 1; any other status maps to -1.
    if (stat == 0)
      message.arg1 = 1;
    else
      message.arg1 = -1;
    message.arg2 = this.channel;
    message.sendToTarget();
  }
}
