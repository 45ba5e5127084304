/*
 * Applies a network configuration through the controller's login handle and reports the outcome as
 * what 18, with arg1 1 on success or -1 on failure, for onNetworkConfigSaved.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.NetworkConfig;
import com.ankoclient.p2pclient.P2pClient;

final class SetNetworkTask
  implements Runnable
{
  final DeviceController device;
  private final NetworkConfig networkConfig;

  SetNetworkTask(DeviceController device, NetworkConfig networkConfig)
  {
    this.device = device;
    this.networkConfig = networkConfig;
  }

  @Override
  public final void run()
  {
    System.out.println("设置网络参数-----------");
    Message message = Message.obtain(this.device.handler);
    message.what = 18;
    if (P2pClient.Network_ClientSetNetworkConfig(this.device.loginHandle, this.networkConfig) == 0)
      message.arg1 = 1;
    else
      message.arg1 = -1;
    // Channel 0 sends the reply to the callback registered for slot 0.
    message.arg2 = 0;
    message.sendToTarget();
  }
}
