/*
 * Copies a device's basic info into the Device record of its DeviceChannel, then writes that
 * record back to the device cache if the cache holds it.
 */
package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.DeviceBasicInfo;
import com.lorbemex.suv.device.DeviceCache;

final class BasicInfoHandler
  implements DeviceInfoListener
{
  final DeviceChannel owner;

  BasicInfoHandler(DeviceChannel owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onDeviceInfo(DeviceBasicInfo info)
  {
    // The channel count is the analog maximum plus the digital maximum, so 4 and 4 give 8.
    int i = info.video_analog_cnt_max + info.video_digital_cnt_max;
    String mac = info.mac;
    mac = mac.replace(":", "");
    owner.deviceInfo.setToken(mac);
    owner.deviceInfo.setChannel(i);

    if (info.merge_ability == 1)
      owner.deviceInfo.setAudioEnabled(true);
    else
      owner.deviceInfo.setAudioEnabled(false);

    // indexOf returns -1 for a device the cache does not hold, and such a record is left unsaved.
    int k = DeviceCache.indexOf(owner.deviceInfo);
    if (k == -1)
      return;
    DeviceCache.writeDevice(DeviceCache.indexOf(owner.deviceInfo));
  }
}
