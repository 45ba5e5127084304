/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A channel's encoding, recording and IP camera settings. */
public class ChannelConfig {
	/** The bitrates (kbit/s) a channel can be set to. */
	public static String[] CODE_RATE = { "256", "512", "768", "1024", "1536", "2048" };

	private static final String[] RESOLUTIONS = { "QCIF", "CIF", "HD1", "D1", "720P", "1080P" };

	private static final String[] IPCAM_TYPES = { "ONVIF", "PRIVATE" };

	public int video_channel;
	public int is_ipcam;
	public int ipcam_port;
	public int ipcam_channel;
	public int ipcam_ipaddr;
	public int ipcam_type;
	public int ipcam_resolution;
	public int framerate;
	public int bitrate;
	public int resolution;
	public int prerecord_time;
	public int delayrecord_time;
	public int motion_en;
	public int motion_senstivity;
	public int RecordSourceType;
	public String ipcam_username;
	public String ipcam_password;

	public String getResolutionName(int resolution) {
		return resolution >= 0 && resolution < RESOLUTIONS.length ? RESOLUTIONS[resolution] : "" + resolution;
	}

	public String getIpcamTypeName(int type) {
		return type >= 0 && type < IPCAM_TYPES.length ? IPCAM_TYPES[type] : "" + type;
	}
}
