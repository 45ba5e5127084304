package com.lorbemex.suv.device2;

final class ChannelSlot
{
  DeviceController owner = null;
  /**
   * -1 marks channel, window, group and handle as unassigned.
   */
  int channel = -1;
  int window = -1;
  int group = -1;
  int count = 0;

  int handle = -1;
}
