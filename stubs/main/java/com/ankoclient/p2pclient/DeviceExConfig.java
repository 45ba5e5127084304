/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A device's system settings and clock (month 0-based). */
public class DeviceExConfig {
	public int disk_cfg;
	public int video_standard;
	public int ntp_enable;
	public int timezone_hour;
	public int timezone_min;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public String dvr_name;
}
