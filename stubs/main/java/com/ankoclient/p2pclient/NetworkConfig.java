/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A device's network settings; addresses hold their first octet in the low byte. */
public class NetworkConfig {
	public int ip;
	public int submask;
	public int gateway;
	public int dns1;
	public int dns2;
	public long mac;
	public int http_port;
	public int cmd_port;
	public int data_port;
	public int mobile_port;
	public int dhcp_enable;
	public int p2p_enable;
	public int upnp_enable;

	/** Packs "a.b.c.d" with a in the low byte. */
	public static int parseIp(String address) {
		String[] parts = address.trim().split("\\.");
		int packed = 0;
		for (int i = parts.length - 1; i >= 0; i--) {
			packed = (packed << 8) | (Integer.parseInt(parts[i]) & 0xff);
		}
		return packed;
	}
}
