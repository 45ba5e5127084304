package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.P2pClient;

/**
 * Sends a remote-control key without any device login handle.
 */
final class RemoteControlTask
  implements Runnable
{
  private final int remoteKey;
  private final int remoteAction;
  private final int remoteValue;

  RemoteControlTask(int key, int action, int value)
  {
    this.remoteKey = key;
    this.remoteAction = action;
    this.remoteValue = value;
  }

  @Override
  public final void run()
  {
    P2pClient.Network_ClientRemoteControl(this.remoteKey, this.remoteAction, this.remoteValue);
  }
}
