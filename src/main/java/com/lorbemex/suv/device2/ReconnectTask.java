/*
 * Runs a single reconnectDevice call for one controller on a worker thread;
 * DeviceManager.addDevice submits it.
 */
package com.lorbemex.suv.device2;

final class ReconnectTask
  implements Runnable
{
  private final DeviceController device;

  ReconnectTask(DeviceController device)
  {
    this.device = device;
  }

  @Override
  public final void run()
  {
    device.reconnectDevice();
  }
}
