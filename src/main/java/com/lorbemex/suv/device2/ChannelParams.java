package com.lorbemex.suv.device2;

/**
 * Six playback parameters passed through unchanged to DeviceController.
 */
final class ChannelParams
{
  int param1;
  int param2;
  int param3;
  int param4;
  int param5;
  int param6;
}
