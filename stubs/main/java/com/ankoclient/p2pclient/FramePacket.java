/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** One audio or video frame of a live or playback stream. */
public class FramePacket {
	public int stream;
	public int channel;
	public int frame_type;
	public int encode_type;
	public int frame_no;
	public int width;
	public int height;
	public int ts_sec;
	public int ts_usec;
	public byte[] data;
}
