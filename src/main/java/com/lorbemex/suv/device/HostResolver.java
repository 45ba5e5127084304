/*
 * Thread that resolves the push host and stores the address in the owning PushSettings; a failed
 * lookup leaves serverAddress unchanged.
 */
package com.lorbemex.suv.device;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolver extends Thread
{
  final PushSettings owner;

  HostResolver(PushSettings ps)
  {
    this.owner = ps;
  }

  public final void run() {
    try {
      this.owner.serverAddress = InetAddress.getByName("push1.example");
    } catch (UnknownHostException uhe) {
      uhe.printStackTrace();
    }
  }
}
