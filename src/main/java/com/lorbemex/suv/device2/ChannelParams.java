/*
 * Holds one playback start time, built by DeviceChannel.setPlaybackTime and passed to the
 * controller.
 */
package com.lorbemex.suv.device2;

final class ChannelParams
{
  int year;
  int month;
  int day;
  int hour;
  int minute;
  int second;
}
