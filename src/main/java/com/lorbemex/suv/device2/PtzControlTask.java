package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.P2pClient;

/**
 * Sends one PTZ command on the controller's current login handle. The fifth argument is always 0.
 */
final class PtzControlTask
  implements Runnable
{
  final DeviceController device;
  private final int ptzCommand;
  private final int ptzSpeed;
  private final int ptzValue;

  PtzControlTask(DeviceController device, int command, int speed, int value)
  {
    this.device = device;
    this.ptzCommand = command;
    this.ptzSpeed = speed;
    this.ptzValue = value;
  }

  @Override
  public final void run()
  {
    P2pClient.Network_ClientPTZControl(device.loginHandle, ptzCommand, ptzSpeed, ptzValue, 0);
  }
}
