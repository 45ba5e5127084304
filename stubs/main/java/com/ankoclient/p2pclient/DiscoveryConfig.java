/*
 * Stand-in for the device SDK (com.ankoclient.p2pclient), an outside library
 * that cannot be had here. Only the members the app uses.
 */
package com.ankoclient.p2pclient;

/** A device found on the LAN. */
public class DiscoveryConfig {
	public String ip_address;
	public String p2p_id;
	public String mac;
	public int port;
}
