package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.DeviceCallback;

final class ChannelState
{
  long lastSeenTime;
  long startTime;
  /**
   * A channel starts in the stopped state.
   */
  ChannelStatus status = ChannelStatus.CH_STATUS_STOPED;
  int channelIndex;
  int frameCount;
  ChannelParams params;
  int streamCount;
  int channelMode;
  int packetCount;
  int videoHeight;
  int bitrate;
  Boolean recording = false;
  Boolean audioEnabled = false;
  /**
   * P2P callback for this channel, or null when none is set.
   */
  DeviceCallback p2pHandle = null;
}
