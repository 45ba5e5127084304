/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A channel's picture colours, 0 to 255 each. */
public class ColorConfig {
	public int brightness;
	public int contrast;
	public int saturation;
}
