package com.lorbemex.suv.device2;

/**
 * A periodic task that reconnects every registered controller.
 */
final class OnlineCheckTask
  implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      // The devices lock is held through every reconnect. addDevice and removeDevice wait until
      // the whole pass ends.
      synchronized (DeviceManager.devices)
      {
        for (DeviceController device : DeviceManager.devices)
        {
          System.err.println("检测在线状态      " + device.getName());
          device.reconnectDevice();
        }
      }
      DeviceManager.onlineCheckCount = DeviceManager.onlineCheckCount + 1;
      // Clear the log buffer every few rounds
      if (DeviceManager.onlineCheckCount > DeviceManager.onlineCheckLimit)
      {
        DeviceManager.clearLogCache();
        DeviceManager.onlineCheckCount = 0;
      }
    }
    catch (Exception e1)
    {
      // The exception ends here, so this periodic task keeps running and checks again on its
      // next pass; no second one is scheduled beside it.
      System.out.println("checkDevicesIsOnline something error!");
    }
  }
}
