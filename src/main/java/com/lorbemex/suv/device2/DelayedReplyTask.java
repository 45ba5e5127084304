/*
 * Runs one device query off the caller's thread and posts the result to the controller's handler.
 * In that message, what names the query, arg2 is the channel and obj is the returned data. The
 * task first waits for the controller's login handle, and if none comes it posts arg1 7 with no
 * data instead.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

final class DelayedReplyTask
  implements Runnable
{
  final DeviceController device;
  private final int messageWhat;
  private final int messageArg;

  DelayedReplyTask(DeviceController device, int what, int arg)
  {
    this.device = device;
    this.messageWhat = what;
    this.messageArg = arg;
  }

  @Override
  public final void run()
  {
    int i = 0;
    Message msg = Message.obtain(device.handler);
    msg.what = messageWhat;
    msg.arg2 = messageArg;

    // Wait for the login handle, giving up after about ten seconds
    while (device.loginHandle == -1)
    {
      // i counts one-second sleeps, so the task gives up when the handle is still -1 after 11 of
      // them. A handle that is set during any sleep lets the query run.
      if (i > 10)
      {
        msg.obj = null;
        msg.arg1 = 7;
        msg.sendToTarget();
        return;
      }

      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e1)
      {
        e1.printStackTrace();
      }
      i++;
    }

    switch (messageWhat)
    {
      case 2:
        msg.obj = DeviceController.getChannelColorConfig(device, messageArg);
        break;
      // The connect query also sets arg1: 6 with the info, or 7 with null when the call returned
      // nothing.
      case 3:
        msg.obj = DeviceController.getDeviceBasicInfo(device);
        if (msg.obj != null)
        {
          msg.arg1 = 6;
          break;
        }
        msg.arg1 = 7;
        break;
      case 5:
        msg.obj = DeviceController.getNetworkConfig(device);
        break;
      case 9:
        msg.obj = DeviceController.getDeviceExConfig(device);
        break;
      case 11:
        // The day searched is read from the controller's searchYear, searchMonth and searchDay
        // fields as they stand when the task runs.
        msg.obj = DeviceController.getDayRecTime(device, messageArg, device.searchYear, device.searchMonth, device.searchDay);
        break;
      case 19:
        msg.obj = DeviceController.getChannelConfig(device, messageArg);
        break;
      // Any other code is posted with no data.
      default:
        break;
    }
    msg.sendToTarget();
  }
}
