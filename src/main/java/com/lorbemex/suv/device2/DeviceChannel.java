/*
 * Gives callers one channel of a device by tying a Device record, a channel index and a callback
 * to the DeviceController for that device. It reuses the controller that DeviceManager.findDevice
 * matches, or registers a new one. Each operation forwards to that controller, adding the channel
 * index where the call is per channel, and does nothing once release has run. Requesting the
 * connect query (what 3) also installs a BasicInfoHandler, so the reply refreshes the Device
 * record. The first setPlaybackTime starts playback, and later calls only update it until
 * stopPlayback.
 */
package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.model.Device;

public final class DeviceChannel
{
  /**
   * BasicInfoHandler updates this record with the token, channel count and audio flag reported by
   * the device.
   */
  Device deviceInfo;
  private int channelIndex = -1;
  private DeviceController session;
  private DeviceCallback callback = null;
  /**
   * Handed to the controller only by request(3).
   */
  DeviceInfoListener infoListener = new BasicInfoHandler(this);
  /**
   * True from the moment setPlaybackTime starts playback until stopPlayback clears it.
   */
  private boolean configSent = false;

  public DeviceChannel(Device device, int channel, DeviceCallback callback)
  {
    this.channelIndex = channel;
    this.deviceInfo = device;
    // Channels of the same device (same IP, user, password and port) share one controller. A new
    // one is created through addDevice, which also starts its reconnect.
    this.session = DeviceManager.findDevice(device);
    if (this.session == null)
      this.session = DeviceManager.addDevice(device);
    this.callback = callback;
  }

  private boolean hasSession()
  {
    return this.session != null;
  }

  /**
   * After this every method returns without acting; the controller is neither disconnected nor
   * removed from DeviceManager.
   */
  public final void release()
  {
    this.callback = null;
    this.session = null;
  }

  public final void stopAudio()
  {
    if (hasSession())
      this.session.stopAudio(this.channelIndex);
  }

  /**
   * what selects the query the controller runs for this channel. For 3 the info listener is set as
   * well, so the connect reply also updates deviceInfo.
   */
  public final void request(int what)
  {
    if (hasSession())
    {
      if (what == 3)
        this.session.setListener(this.infoListener);
      this.session.setChannelCallback(what, this.channelIndex, this.callback);
    }
  }

  /**
   * Device-wide settings such as this one and setNetworkConfig pass no channel index.
   */
  public final void setDeviceExConfig(DeviceExConfig exConfig)
  {
    if (hasSession())
      this.session.setDeviceExConfig(exConfig);
  }

  public final void setSearchDate(int year, int month, int day)
  {
    System.out.println("year = " + year + "  " + month + "   " + day + "   " + this.channelIndex);
    if (hasSession())
      this.session.setSearchDate(year, month, day);
  }

  public final void setNetworkConfig(NetworkConfig netConf)
  {
    if (hasSession())
      this.session.setNetworkConfig(netConf);
  }

  public final void startLive(int stream)
  {
    if (hasSession())
      this.session.startLive(this.channelIndex, this.callback, stream);
  }

  public final void ptzControl(int command, int value)
  {
    if (hasSession())
      this.session.ptzControl(this.channelIndex, command, value);
  }

  public final void setColor(int brightness, int contrast, int saturation)
  {
    if (hasSession())
      this.session.setColor(this.channelIndex, brightness, contrast, saturation);
  }

  public final void setPlaybackTime(int year, int month, int day, int hour, int minute, int second)
  {
    if (hasSession())
    {
      ChannelParams params = new ChannelParams();
      params.year = year;
      params.month = month;
      params.day = day;
      params.hour = hour;
      params.minute = minute;
      params.second = second;

      // The first call starts playback. Later calls only update parameters until stopPlayback
      // resets the flag.
      if (!this.configSent)
      {
        this.configSent = true;
        this.session.startPlayback(this.channelIndex, params, this.callback);
      }
      else
      {
        this.session.setPlaybackParams(this.channelIndex, params);
      }
    }
  }

  public final void setDeviceTime(String time)
  {
    if (hasSession())
      this.session.setDeviceTime(time);
  }

  public final void setStreamMode(int stream)
  {
    if (hasSession())
      this.session.setStreamMode(this.channelIndex, stream);
  }

  public final void setChannelConfig(ChannelConfig config)
  {
    if (hasSession())
      this.session.setChannelConfig(this.channelIndex, config);
  }

  /**
   * Voice calls act on the whole device and pass no channel index.
   */
  public final void enableVoice()
  {
    if (hasSession())
      this.session.enableVoice();
  }

  public final void disableVoice()
  {
    if (hasSession())
      this.session.disableVoice();
  }

  public final void stopLive()
  {
    if (hasSession())
      this.session.stopLiveChannel(this.channelIndex);
  }

  public final void startAudio()
  {
    if (hasSession())
      this.session.startAudio(this.channelIndex);
  }

  public final void stopPlayback()
  {
    if (hasSession())
    {
      // With the flag cleared, the next setPlaybackTime starts a new playback instead of updating
      // this one.
      this.configSent = false;
      this.session.clearPlaybackCallback(this.channelIndex);
    }
  }
}
