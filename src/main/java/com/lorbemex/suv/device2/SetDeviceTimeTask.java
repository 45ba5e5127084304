/*
 * Parses a date-time string, sets the device clock through the controller's login handle and
 * reports the outcome as what 21, which ChannelEventHandler delivers to onConfigDeployed.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.P2pClient;

final class SetDeviceTimeTask
  implements Runnable
{
  final DeviceController device;
  private final String timeText;

  SetDeviceTimeTask(DeviceController device, String timeText)
  {
    this.device = device;
    this.timeText = timeText;
  }

  @Override
  public final void run()
  {
    // Expects "yyyy-MM-dd HH:mm:ss"; the month is sent zero-based
    String[] dateTimeParts = this.timeText.split(" ");
    // Text with no space, too few parts or a non-numeric field throws here, and then no reply is
    // posted.
    String[] dateParts = dateTimeParts[0].split("-");
    String[] timeParts = dateTimeParts[1].split(":");
    int year = Integer.parseInt(dateParts[0]);
    // A month of 12 is sent as 11.
    int month = Integer.parseInt(dateParts[1]) - 1;
    int day = Integer.parseInt(dateParts[2]);
    int hour = Integer.parseInt(timeParts[0]);
    int minute = Integer.parseInt(timeParts[1]);
    int second = Integer.parseInt(timeParts[2]);

    Message tmpMsg = Message.obtain(this.device.handler);
    int stat = P2pClient.Network_ClientSetDeviceTimeConfig(this.device.loginHandle, year, month, day, hour, minute, second);
    tmpMsg.what = 21;
    // A library result of 0 becomes 1, and anything else becomes -1.
    if (stat == 0)
      tmpMsg.arg1 = 1;
    else
      tmpMsg.arg1 = -1;
    tmpMsg.arg2 = 0;
    tmpMsg.sendToTarget();
  }
}
