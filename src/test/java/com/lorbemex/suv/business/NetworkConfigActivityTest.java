/*
 * Drives the network settings screen for the first cached device. It checks what reaches the
 * device itself by logging in afresh and reading the device's network config. One test saves a
 * valid set of fields and reads them back. Another writes an out-of-range IP mode straight to the
 * device and expects the refresh to fail. The last enters bad values field by field and expects
 * the matching error toast and no change on the device.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.login;
import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.NetworkConfig;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The network settings screen, opened from the side menu or the device manager's bar, on a stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigActivityTest {
	private static final int PORT = 6220;
	private NetworkConfigActivity activity;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(PORT, "admin", "1234");
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		Intent intent = new Intent().putExtra("network_config", 0);
		activity = Robolectric.buildActivity(NetworkConfigActivity.class, intent).setup().get();
		// The settings are read from the device in the background, so each test starts only after
		// the success toast.
		waitUntil("the network settings are shown", () -> toastShown(R.string.get_network_config_success));
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Uses a new login rather than the screen's, so it reports what the device holds, not what the
	 * screen shows.
	 */
	private NetworkConfig held() {
		return P2pClient.Network_ClientGetNetworkConfig(login(PORT));
	}

	@Test
	public void validConfigIsSavedAndHeldByTheDevice() throws Exception {
		assertEquals("127.0.0.1", text(activity, R.id.hostIPText));
		assertEquals("5050", text(activity, R.id.udpPortText));
		type(R.id.hostIPText, "192.168.1.20");
		type(R.id.gateWayText, "192.168.1.254");
		type(R.id.subnetMaskText, "255.255.255.0");
		type(R.id.tcpPortText, "8080");
		type(R.id.dns1Text, "8.8.8.8");
		activity.findViewById(R.id.ip_mode).performClick();
		// Keeps the text of IP mode entry 1, which should still be shown after saving and be held
		// as dhcp_enable 1.
		String dhcp = pick(1);
		activity.findViewById(R.id.p2p_mode).performClick();
		pick(1);
		activity.findViewById(R.id.network_savebutton).performClick();
		waitUntil("the save is confirmed", () -> toastShown(R.string.network_config_success));

		assertEquals(dhcp, text(activity, R.id.ip_mode));
		NetworkConfig held = held();
		assertEquals(NetworkConfig.parseIp("192.168.1.20"), held.ip);
		assertEquals(NetworkConfig.parseIp("192.168.1.254"), held.gateway);
		assertEquals(NetworkConfig.parseIp("8.8.8.8"), held.dns1);
		assertEquals(8080, held.http_port);
		assertEquals(1, held.dhcp_enable);
		assertEquals(1, held.p2p_enable);
	}

	@Test
	public void anIpModeBeyondTheListIsRefused() throws Exception {
		NetworkConfig config = held();
		// Written to the device directly, bypassing the screen, so the refresh receives a mode
		// with no entry in the screen's list.
		config.dhcp_enable = 2;
		P2pClient.Network_ClientSetNetworkConfig(login(PORT), config);
		activity.findViewById(R.id.refreshbutton).performClick();
		waitUntil("the reply is refused", () -> toastShown(R.string.connect_fail));
	}

	@Test
	public void invalidAddressesAndClashingPortsAreRefused() throws Exception {
		int[][] refusals = {
				{ R.id.hostIPText, R.string.error_input_hostip },
				{ R.id.subnetMaskText, R.string.error_input_submask },
				{ R.id.tcpPortText, R.string.no_input_tcpport },
				{ R.id.dns2Text, R.string.error_input_dns2 },
				{ R.id.udpPortText, R.string.port_not_allowed_repeat },
				{ R.id.webPortText, R.string.port_not_allowed_repeat },
				{ R.id.mobilePortText, R.string.port_not_allowed_repeat } };
		// Each value pairs with the row of refusals at the same index. The UDP port 80 equals the
		// held HTTP port, and the mobile port 5050 equals the UDP port shown at start, so both
		// should be refused as repeats.
		String[] values = { "192.168.1.300", "255.0.255.0", " ", "1.2.3", "80", "" + PORT, "5050" };
		for (int i = 0; i < values.length; i++) {
			// The old text is restored after each case, so only one field is wrong per save. The
			// toast is reset so that an earlier toast can't satisfy the check.
			String before = text(activity, refusals[i][0]);
			type(refusals[i][0], values[i]);
			ShadowToast.reset();
			activity.findViewById(R.id.network_savebutton).performClick();
			assertTrue(values[i], toastShown(refusals[i][1]));
			type(refusals[i][0], before);
		}
		type(R.id.tcpPortText, "70000");
		activity.findViewById(R.id.network_savebutton).performClick();
		assertEquals(activity.getString(R.string.http_port) + " " + activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// 70000 is above 65535 but fits an int, while this value is beyond int range, and the test
		// expects a different message for each.
		type(R.id.tcpPortText, "99999999999");
		activity.findViewById(R.id.network_savebutton).performClick();
		assertEquals(activity.getString(R.string.port_hint) + " " + activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

		// None of the refused saves reached the device: it still holds the port and address read
		// at start.
		assertEquals(80, held().http_port);
		assertEquals(NetworkConfig.parseIp("127.0.0.1"), held().ip);
	}
}
