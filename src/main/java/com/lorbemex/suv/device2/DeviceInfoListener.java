/*
 * Receives a device's basic info; ChannelEventHandler calls it once per connect request and then
 * drops it.
 */
package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.DeviceBasicInfo;

public abstract interface DeviceInfoListener
{
  public abstract void onDeviceInfo(DeviceBasicInfo info);
}
