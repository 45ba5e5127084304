package com.lorbemex.suv.device2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support for anything that goes through the device layer. The layer keeps its state in
 * statics that outlive a Robolectric test (the controllers' 1 s health loop on
 * {@code DeviceManager.scheduler}, tasks on {@code DeviceManager.executor}, the controller and
 * discovery lists, the voice session, DeviceCache's devices, the stand-in devices), so call
 * {@link #reset()} after each test (and before, if a test must not see an earlier one). Results
 * come back as messages to the main looper, which Robolectric delivers only when it is idled:
 * wait for them with {@link #waitUntil(String, BooleanSupplier)}.
 */
public final class DeviceLayerTestSupport {
	private static final long WAIT_MS = 10000;

	private DeviceLayerTestSupport() {
	}

	/**
	 * Stops the executors and puts fresh ones in their place, forgets every controller,
	 * discovery result, the voice session and the cached devices (in memory; their files go with
	 * the test's sandbox), and takes the stand-in devices away.
	 */
	public static void reset() throws Exception {
		DeviceManager.scheduler.shutdownNow();
		DeviceManager.executor.shutdownNow();
		DeviceManager.scheduler.awaitTermination(2, TimeUnit.SECONDS);
		DeviceManager.executor.awaitTermination(2, TimeUnit.SECONDS);
		DeviceManager.scheduler = Executors.newScheduledThreadPool(64);
		DeviceManager.executor = Executors.newCachedThreadPool();
		DeviceManager.devices.clear();
		DeviceManager.discoveredDevices.clear();
		DeviceManager.discoveredTimes.clear();
		DeviceManager.listener = null;
		DeviceController.voiceHandle = -1;
		DeviceController.voiceOwner = null;
		P2pClient.reset();
		Field cached = DeviceCache.class.getDeclaredField("devices");
		cached.setAccessible(true);
		cached.set(null, null);
		DeviceCache.deletedFlags.clear();
	}

	/**
	 * Idles the main looper until the condition holds; fails after 10 s, naming what it waited
	 * for.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// counted in 20 ms sleeps: System.currentTimeMillis() follows Robolectric's paused clock here
		for (long slept = 0; ; slept += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (slept > WAIT_MS) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(20);
		}
	}
}
