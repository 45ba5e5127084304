package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.model.Device;

/**
 * Per-channel facade that forwards calls to a shared DeviceController. Every call does nothing
 * once release() has run.
 */
public final class DeviceChannel
{
  Device deviceInfo;
  private int channelIndex = -1;
  private DeviceController session;
  private DeviceCallback p2pHandle = null;
  DeviceInfoListener callback = new BasicInfoHandler(this);
  private boolean configSent = false;

  public DeviceChannel(Device device, int channel, DeviceCallback callback)
  {
    this.channelIndex = channel;
    this.deviceInfo = device;
    // Channels with the same IP, user, password and port share one controller. The first such
    // channel creates and connects it.
    this.session = DeviceManager.findDevice(device);
    if (this.session == null)
      this.session = DeviceManager.addDevice(device);
    this.p2pHandle = callback;
  }

  private boolean hasSession()
  {
    return this.session != null;
  }

  public final void release()
  {
    this.p2pHandle = null;
    this.session = null;
  }

  public final void requestDeviceInfo()
  {
    if (hasSession())
      this.session.stopAudio(this.channelIndex);
  }

  public final void changeChannelState(int what)
  {
    if (hasSession())
    {
      // Only state 3 installs the info listener that stores device details back into deviceInfo.
      if (what == 3)
        this.session.setListener(this.callback);
      this.session.setChannelCallback(what, this.channelIndex, this.p2pHandle);
    }
  }

  public final void setDeviceExConfig(DeviceExConfig exConfig)
  {
    if (hasSession())
      this.session.setDeviceExConfig(exConfig);
  }

  public final void setDeviceTime(int year, int month, int day)
  {
    System.out.println("year = " + year + "  " + month + "   " + day + "   " + this.channelIndex);
    if (hasSession())
      this.session.setDeviceIds(year, month, day);
  }

  public final void setNetworkConfig(NetworkConfig netConf)
  {
    if (hasSession())
      this.session.setNetworkConfig(netConf);
  }

  public final void setChannelMode(int mode)
  {
    if (hasSession())
      this.session.startLive(this.channelIndex, this.p2pHandle, mode);
  }

  public final void setChannelValue(int funcType, int pos)
  {
    if (hasSession())
      this.session.scheduleChannelTask(this.channelIndex, funcType, pos);
  }

  public final void setChannelRange(int p1, int from, int to)
  {
    if (hasSession())
      this.session.queueRecordTask(this.channelIndex, p1, from, to);
  }

  public final void setChannelParams(int p1, int p2, int p3, int p4, int p5, int p6)
  {
    if (hasSession())
    {
      ChannelParams params = new ChannelParams();
      params.param1 = p1;
      params.param2 = p2;
      params.param3 = p3;
      params.param4 = p4;
      params.param5 = p5;
      params.param6 = p6;

      // The first call starts playback. Later calls only update parameters until closeChannel
      // resets the flag.
      if (!this.configSent)
      {
        this.configSent = true;
        this.session.startPlayback(this.channelIndex, params, this.p2pHandle);
      }
      else
      {
        this.session.setPlaybackParams(this.channelIndex, params);
      }
    }
  }

  public final void setChannelName(String name)
  {
    if (hasSession())
      this.session.setDeviceAddress(name);
  }

  public final void setChannelOption(int mode)
  {
    if (hasSession())
      this.session.setStreamMode(this.channelIndex, mode);
  }

  public final void setChannelConfig(ChannelConfig config)
  {
    if (hasSession())
      this.session.setChannelConfig(this.channelIndex, config);
  }

  public final void pauseChannel()
  {
    if (hasSession())
      this.session.enableVoice();
  }

  public final void resumeChannel()
  {
    if (hasSession())
      this.session.disableVoice();
  }

  public final void startChannel()
  {
    if (hasSession())
      this.session.stopLiveChannel(this.channelIndex);
  }

  public final void stopChannel()
  {
    if (hasSession())
      this.session.startAudio(this.channelIndex);
  }

  public final void closeChannel()
  {
    if (hasSession())
    {
      this.configSent = false;
      this.session.clearPlaybackCallback(this.channelIndex);
    }
  }
}
