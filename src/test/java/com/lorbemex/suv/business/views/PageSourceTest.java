package com.lorbemex.suv.business.views;

import static org.junit.Assert.assertEquals;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.api.GetSubscribeRequest;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageSourceTest extends CloudTestBase {

	@After
	public void clearDevices() {
		DeviceCache.getDevices().clear();
		DeviceCache.deletedFlags.clear();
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
		assertEquals(0xfe, typemask(uid, "00AA11BB22CC"));
		assertEquals(0, typemask(uid, "FFEEDDCCBBAA"));
	}

	@Test
	public void syncOfAnUnregisteredPhoneFails() {
		new Thread(() -> new PageSource(context)).start();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(context.getString(R.string.synchronous_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Caches a device and subscribes channel 1 of it, as DevManagerActivity does after a test. */
	@SuppressWarnings("unchecked")
	private void addDevice(int uid, String token, boolean sessionOpen) {
		Device device = new Device();
		device.setName(token);
		device.setToken(token);
		device.setSessionOpen(sessionOpen);
		DeviceCache.getDevices().add(device);
		DeviceCache.deletedFlags.add(false);
		SubscribeRequest subscribe = new SubscribeRequest(replies);
		subscribe.subscribe(uid, token, 1L, 0xfe);
		send(subscribe);
	}

	private int typemask(int uid, String token) {
		GetSubscribeRequest query = new GetSubscribeRequest(replies);
		query.queryChannels(uid, token, 1L);
		send(query);
		return query.receiverMask;
	}
}
