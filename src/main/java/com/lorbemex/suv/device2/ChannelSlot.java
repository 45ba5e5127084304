package com.lorbemex.suv.device2;

final class ChannelSlot
{
  DeviceController owner = null;
  /**
   * -1 marks stream, window, group and channel as unassigned.
   */
  int stream = -1;
  int window = -1;
  int group = -1;
  int count = 0;

  int channel = -1;
}
