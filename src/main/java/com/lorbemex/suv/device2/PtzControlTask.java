/*
 * Sends one pan-tilt-zoom command for a channel on the controller's login handle, off the calling
 * thread.
 */
package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.P2pClient;

final class PtzControlTask
  implements Runnable
{
  final DeviceController device;
  private final int ptzChannel;
  private final int ptzCommand;
  private final int ptzValue;

  PtzControlTask(DeviceController device, int channel, int command, int value)
  {
    this.device = device;
    this.ptzChannel = channel;
    this.ptzCommand = command;
    this.ptzValue = value;
  }

  @Override
  public final void run()
  {
    // The handle is read when the task runs, not when it was created, and the last argument is
    // always 0.
    P2pClient.Network_ClientPTZControl(device.loginHandle, ptzChannel, ptzCommand, ptzValue, 0);
  }
}
