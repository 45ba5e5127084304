package com.lorbemex.suv.business;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DevManagerActivity's subscription of a device it adds, answered to PushSetResultListener. */
@RunWith(RobolectricTestRunner.class)
public class PushSetResultListenerTest extends CloudTestBase {
	private static final int PORT = 6180;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(PORT, "admin", "1234");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void subscribedDeviceIsMarkedOpenSavedAndSynced() throws Exception {
		settings.setUserId(registerPhone("700810"));
		addDevice();
		waitUntil("the sync is answered", () -> context.getString(R.string.synchronous_success)
				.equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(DeviceCache.getDevices().get(0).isSessionOpen());
		DeviceLayerTestSupport.reset();
		assertTrue("saved open", DeviceCache.getDevices().get(0).isSessionOpen());
	}

	@Test
	public void refusedSubscriptionLeavesTheDeviceClosed() throws Exception {
		// the phone is not registered with the push server
		addDevice();
		waitUntil("the subscription is answered", () -> context.getString(R.string.push_set_fail)
				.equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(DeviceCache.getDevices().get(0).isSessionOpen());
	}

	/** Fills in the stand-in device and saves it, as the user adds a device. */
	private static void addDevice() {
		DevManagerActivity a = Robolectric.buildActivity(DevManagerActivity.class).setup().get();
		((EditText) a.findViewById(R.id.device_name)).setText("Gate");
		((EditText) a.findViewById(R.id.EditText03)).setText(P2pClient.HOST);
		((EditText) a.findViewById(R.id.EditText02)).setText("" + PORT);
		((EditText) a.findViewById(R.id.EditText04)).setText("admin");
		((EditText) a.findViewById(R.id.EditText06)).setText("1234");
		((RadioGroup) a.findViewById(R.id.segment_text)).check(R.id.button_4);
		a.findViewById(R.id.button4).performClick();
	}
}
