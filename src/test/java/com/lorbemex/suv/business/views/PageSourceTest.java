/*
 * Checks that building a PageSource syncs the push subscriptions with the server and reports the
 * outcome by toast. Channel 1 keeps its 0xfe mask only on a device whose session is open; on the
 * closed one it is cleared to 0, and an unregistered phone gets the failure toast. PageSource is
 * built on a plain thread, and each test awaits the toast.
 */
package com.lorbemex.suv.business.views;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageSourceTest extends CloudTestBase {

	@After
	public void clearDevices() throws Exception {
		// Device-layer statics outlive a test, so the cached devices are cleared after each one.
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void syncKeepsTheSubscriptionsOfOpenSessionDevicesOnly() {
		int uid = registerPhone("700400");
		addDevice(uid, "00AA11BB22CC", true);
		addDevice(uid, "FFEEDDCCBBAA", false);

		// built from a worker thread, as after deleting a device
		new Thread(() -> new PageSource(context)).start();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(context.getString(R.string.synchronous_success), ShadowToast.getTextOfLatestToast());
		// 0xfe is the mask addDevice subscribed, left as it was.
		assertEquals(0xfe, typemask(uid, "00AA11BB22CC", 1L));
		assertEquals(0, typemask(uid, "FFEEDDCCBBAA", 1L));
	}

	@Test
	public void syncOfAnUnregisteredPhoneFails() {
		new Thread(() -> new PageSource(context)).start();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(context.getString(R.string.synchronous_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Caches a device and subscribes channel 1 of it, as DevManagerActivity does after a test. */
	private void addDevice(int uid, String token, boolean sessionOpen) {
		// The token doubles as the device's name.
		cachePushDevice(token, token, sessionOpen);
		subscribe(uid, token, 1L, 0xfe);
	}
}
