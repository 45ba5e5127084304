/*
 * A per-channel stream record that starts stopped, with no callback and no seek or control
 * pending; its counters, times and commands start at zero.
 */
package com.lorbemex.suv.device2;

import com.ankoclient.p2pclient.DeviceCallback;

final class ChannelState
{
  long lastSeenTime;
  long startTime;
  ChannelStatus status = ChannelStatus.CH_STATUS_STOPED;
  int working;
  int frameCount;
  ChannelParams params;
  int playbackCommand;
  int controlParam;
  int packetCount;
  int streamIndex;
  int controlCommand;
  Boolean seekPending = false;
  Boolean controlPending = false;
  DeviceCallback callback = null;
}
