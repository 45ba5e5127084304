/*
 * Checks the log screen against a device the app has really connected to. A channel request on the
 * cached Hall device writes a connect success line to its operation log, and the screen, opened
 * with device 0 and channel 2, shows that line on save. The test then switches channel and device
 * through the screen's list. It expects a not-found message for Yard, which was cached but never
 * connected.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.device2.DeviceManager;
import com.lorbemex.suv.model.Device;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
	private static final int PORT = 6190;

	/**
	 * Runs both before and after each test, so cached devices and logs from one test can't leak
	 * into the next.
	 */
	@Before
	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void showsTheLogOfTheChosenDevice() throws Exception {
		P2pClient.addDevice(PORT, "admin", "1234");
		Device hall = cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		// Yard is cached at PORT + 1, where no device was added, and nothing in this test connects
		// to it.
		cacheDevice("Yard", P2pClient.HOST, PORT + 1, "1234");
		// the main screen has connected to the first device
		DeviceCallback screen = (DeviceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceCallback.class }, (proxy, method, args) -> 0);
		new DeviceChannel(hall, 0, screen).request(3);
		waitUntil("the device is connected", () -> DeviceManager.getOperationLog("Hall").contains("connect success"));

		// from the side menu, on the main screen's device and channel
		Intent intent = new Intent().putExtra("choose_device", 0).putExtra("choose_channel", 2);
		LogActivity activity = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
		assertEquals("Hall", activity.deviceNameView.getText().toString());
		assertEquals("2", activity.channelView.getText().toString());
		activity.saveButton.performClick();
		assertTrue(text(activity, R.id.log_text).contains("...Hall ... connect success"));

		activity.channelView.performClick();
		// List position 3 is expected to read as channel 4, so the channel labels count from 1.
		activity.listView.performItemClick(null, 3, 3);
		assertEquals("4", activity.channelView.getText().toString());
		activity.deviceNameView.performClick();
		activity.listView.performItemClick(null, 1, 1);
		assertEquals("Yard", activity.deviceNameView.getText().toString());
		// Picking another device is expected to reset the channel to 1.
		assertEquals("1", activity.channelView.getText().toString());
		activity.saveButton.performClick();
		assertEquals("not found device Yard", text(activity, R.id.log_text));
	}
}
