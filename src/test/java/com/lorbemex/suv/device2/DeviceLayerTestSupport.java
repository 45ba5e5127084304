package com.lorbemex.suv.device2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import java.lang.reflect.Field;
import java.util.Vector;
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
 * wait for them with {@link #waitUntil(String, BooleanSupplier)}. It also puts devices in
 * DeviceCache as the device manager and the push server know them.
 */
public final class DeviceLayerTestSupport {
	/**
	 * The 10 s limit is counted in 20 ms sleeps, so the wait fails after 501 rounds plus the time
	 * spent idling.
	 */
	private static final long WAIT_MS = 10000;

	private DeviceLayerTestSupport() {
	}

	/**
	 * Stops the executors and puts fresh ones in their place, forgets every controller,
	 * discovery result, the voice session and the cached devices with the files they were read
	 * from (in memory; the files go with the test's sandbox), and takes the stand-in devices away.
	 */
	public static void reset() throws Exception {
		// Both pools are shut down before either is awaited, so the two stop at the same time.
		// shutdownNow interrupts running tasks such as the health loop.
		DeviceManager.scheduler.shutdownNow();
		DeviceManager.executor.shutdownNow();
		// Each pool gets at most 2 s. The result is not checked, so a task still running after
		// that is left to finish on its own.
		DeviceManager.scheduler.awaitTermination(2, TimeUnit.SECONDS);
		DeviceManager.executor.awaitTermination(2, TimeUnit.SECONDS);
		// Fresh pools are needed because a shut-down executor rejects every new task with
		// RejectedExecutionException.
		DeviceManager.scheduler = Executors.newScheduledThreadPool(64);
		DeviceManager.executor = Executors.newCachedThreadPool();
		DeviceManager.devices.clear();
		DeviceManager.discoveredDevices.clear();
		DeviceManager.discoveredTimes.clear();
		DeviceManager.listener = null;
		DeviceController.voiceHandle = -1;
		DeviceController.voiceOwner = null;
		P2pClient.reset();
		// The fields are reached by reflection; renaming either one makes getDeclaredField throw,
		// and then every test that resets fails.
		Field cached = DeviceCache.class.getDeclaredField("devices");
		cached.setAccessible(true);
		cached.set(null, null);
		Field files = DeviceCache.class.getDeclaredField("deviceFiles");
		files.setAccessible(true);
		((Vector<?>) files.get(null)).clear();
		// deletedFlags holds one flag per cached device, so it is emptied together with the
		// devices.
		DeviceCache.deletedFlags.clear();
	}

	/** A device entry for the stand-in device at ip:port, user admin, with 4 channels, as the device manager fills one in. */
	public static Device standInDevice(String name, String ip, int port, String password) {
		Device device = new Device();
		device.setName(name);
		device.setIp(ip);
		device.setPort("" + port);
		device.setUser("admin");
		device.setPassword(password);
		device.setChannel(4);
		return device;
	}

	/** Such a device, cached and saved in DeviceCache as the device manager adds one. */
	public static Device cacheDevice(String name, String ip, int port, String password) throws InterruptedException {
		Device device = standInDevice(name, ip, port, password);
		DeviceCache.getDevices().add(device);
		DeviceCache.saveDevice(device);
		// One flag is added per device so that deletedFlags stays index-aligned with
		// DeviceCache.getDevices().
		DeviceCache.deletedFlags.add(false);
		return device;
	}

	/** A cached 4-channel device known by its token alone, as the push server and its alarms name it. */
	public static Device cachePushDevice(String name, String token, boolean sessionOpen) {
		Device device = new Device();
		device.setName(name);
		device.setToken(token);
		device.setChannel(4);
		device.setSessionOpen(sessionOpen);
		DeviceCache.getDevices().add(device);
		DeviceCache.deletedFlags.add(false);
		return device;
	}

	/** Logs in to the cached devices as the app's start does, waiting until each login has the given outcome. */
	public static void loginSavedDevices(boolean loggedIn) throws InterruptedException {
		DeviceManager.loadDevices(DeviceCache.getDevices());
		for (Device device : DeviceCache.getDevices()) {
			// An index of -1 counts as no outcome yet, so loggedIn false is met only by an index
			// below -1.
			waitUntil("the login of " + device.getName(), () -> (device.index >= 0) == loggedIn && device.index != -1);
		}
	}

	/**
	 * Idles the main looper until the condition holds; fails after 10 s, naming what it waited
	 * for.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// counts its sleeps: System.currentTimeMillis() here is Robolectric's clock, which idle() keeps still
		for (long waited = 0; true; waited += 20) {
			// Idling first delivers the results already posted to the main looper before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the time limit, so a condition that becomes true in
			// the last round still passes.
			if (waited > WAIT_MS) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(20);
		}
	}
}
