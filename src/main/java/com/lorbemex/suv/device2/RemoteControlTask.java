package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.P2pClient;

/**
 * Sends a remote-control key on the login handle it is given (Device.index), not through a controller.
 */
final class RemoteControlTask
  implements Runnable
{
  private final int loginHandle;
  private final int remoteKey;
  private final int keyPressed;

  RemoteControlTask(int handle, int key, int pressed)
  {
    this.loginHandle = handle;
    this.remoteKey = key;
    this.keyPressed = pressed;
  }

  @Override
  public final void run()
  {
    P2pClient.Network_ClientRemoteControl(this.loginHandle, this.remoteKey, this.keyPressed);
  }
}
