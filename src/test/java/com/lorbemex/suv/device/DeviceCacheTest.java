/*
 * Checks that DeviceCache keeps one file per device in a folder named "device", beside the app's
 * files folder. Each device in the in-memory list has a matching entry in deletedFlags. One test
 * saves, rewrites, reloads and removes a single device. Another writes eight devices back together
 * and reloads eight. A third checks that a device file replaced by a folder makes writeDevice
 * return false.
 */
package com.lorbemex.suv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The saved device list: one file per device in the app's data folder. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCacheTest {
	@Before
	public void setUp() throws Exception {
		// The cache is held in statics that outlive a test, so it is reset both before and after.
		DeviceLayerTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void deviceIsAddedWrittenReloadedAndRemoved() throws Exception {
		assertEquals(0, DeviceCache.count());
		Device device = new Device();
		device.setName("Hall");
		device.setIp("127.0.0.1");
		device.setPort("6100");
		DeviceCache.getDevices().add(device);
		// saveDevice creates the device's file; writeDevice(0) below rewrites the file of list
		// entry 0 with the new token.
		assertTrue(DeviceCache.saveDevice(device));
		DeviceCache.deletedFlags.add(false);
		File folder = folder();
		assertEquals(1, folder.list().length);

		device.setToken("02007F0017D4");
		assertTrue(DeviceCache.writeDevice(0));
		// Forget the list in memory, as a new start of the app does, and read it from the files.
		DeviceLayerTestSupport.reset();
		assertEquals(1, DeviceCache.getDevices().size());
		Device reloaded = DeviceCache.getDevices().get(0);
		assertEquals("Hall", reloaded.getName());
		assertEquals(6100, reloaded.getPort());
		assertEquals("02007F0017D4", reloaded.getToken());
		// Reloading also rebuilds one deleted flag per device.
		assertEquals(1, DeviceCache.deletedFlags.size());

		// Removing entry 0 drops the device, its flag and its file.
		DeviceCache.removeDevice(0);
		assertEquals(0, DeviceCache.count());
		assertEquals(0, DeviceCache.deletedFlags.size());
		assertEquals(0, folder.list().length);
	}

	@Test
	public void devicesWrittenBackTogetherKeepAFileEach() throws Exception {
		// No device has been saved yet in this test, so the folder is made first.
		folder().mkdirs();
		for (int i = 0; i < 8; i++) {
			Device device = new Device();
			device.setName("Cam " + i);
			DeviceCache.getDevices().add(device);
			DeviceCache.deletedFlags.add(false);
		}
		// Eight devices come back after reset, so each got its own file even though all were
		// written together.
		DeviceCache.syncDevices();
		DeviceLayerTestSupport.reset();
		assertEquals(8, DeviceCache.getDevices().size());
	}

	@Test
	public void aDeviceFileThatCannotBeOpenedIsReportedNotSaved() throws Exception {
		Device device = new Device();
		device.setName("Hall");
		DeviceCache.getDevices().add(device);
		assertTrue(DeviceCache.saveDevice(device));
		File file = folder().listFiles()[0];
		// a folder where the device's file was
		assertTrue(file.delete() && file.mkdir());
		// A folder at the file's path cannot be opened for writing, so writeDevice reports false.
		assertFalse(DeviceCache.writeDevice(0));
	}

	private static File folder() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "device");
	}
}
