/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A device's identity and channel counts. */
public class DeviceBasicInfo {
	public String mac;
	public int video_analog_cnt_max;
	public int video_digital_cnt_max;
	public int merge_ability;
}
