package com.lorbemex.suv.device2;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.DiscoveryConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The device layer's jobs through DeviceChannel, as the screens use it, against stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
	private static final int PORT = 6100;

	/** A screen's DeviceCallback that keeps what it is given. */
	static final class Recorder implements DeviceCallback {
		/**
		 * Stays null until the connect result arrives, which is what the tests wait on.
		 */
		Integer connectResult;
		int channelCount;
		final List<FramePacket> frames = new ArrayList<FramePacket>();
		ChannelConfig channelConfig;
		ColorConfig colorConfig;
		NetworkConfig networkConfig;
		DeviceExConfig exConfig;
		byte[] data;
		/**
		 * The save results are boxed, so null means not yet answered; 1 is the success value these
		 * tests assert.
		 */
		Integer colorSaved;
		Integer configSaved;
		Integer networkSaved;
		Integer channelSaved;
		Integer clockSaved;

		public int onConnectResult(int result, String mac, int channelCount) {
			connectResult = result;
			this.channelCount = channelCount;
			return 0;
		}

		public void onDisconnected() {
		}

		public void onColorConfigResult(int result) {
			colorSaved = result;
		}

		public void onChannelConfig(ChannelConfig config) {
			channelConfig = config;
		}

		public void onColorConfig(ColorConfig config) {
			colorConfig = config;
		}

		public void onDeviceExConfig(DeviceExConfig config) {
			exConfig = config;
		}

		public void onFramePacket(FramePacket frame) {
			frames.add(frame);
		}

		public void onNetworkConfig(NetworkConfig config) {
			networkConfig = config;
		}

		public void onData(byte[] data) {
			this.data = data;
		}

		public void onConfigSaved(int result) {
			configSaved = result;
		}

		public void onNetworkConfigSaved(int result) {
			networkSaved = result;
		}

		public void onConfigResult(int result) {
			channelSaved = result;
		}

		public void onConfigDeployed(int result) {
			clockSaved = result;
		}
	}

	private P2pClient.StandInDevice dvr;
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	/** A device in the saved list, as the device manager adds it. */
	private static Device cachedDevice(String password) throws InterruptedException {
		return cacheDevice("Hall", P2pClient.HOST, PORT, password);
	}

	@Test
	public void connectionTestLogsInAndShowsTheDeviceOnline() throws Exception {
		dvr.channelCount = 8;
		// another device on the LAN, whose address begins with this one's
		DeviceManager.discoveredDevices.add("P2P6101##P2P6101##127.0.0.10##6101##02007F0017D5");
		Device device = cachedDevice("1234");
		new DeviceChannel(device, 0, recorder).request(3);
		waitUntil("the connection test is answered", () -> recorder.connectResult != null);

		// 6 is the connect result for a good login, against 7 for a wrong password.
		assertEquals(6, (int) recorder.connectResult);
		assertEquals(8, recorder.channelCount);
		assertEquals(8, device.getChannel());
		assertEquals(dvr.mac.replace(":", ""), device.getToken());
		assertTrue(device.index >= 0);
		assertTrue(device.active && device.connected);
	}

	@Test
	public void wrongPasswordIsRefusedAndShownInTheIndex() throws Exception {
		Device device = cachedDevice("4321");
		new DeviceChannel(device, 0, recorder).request(3);
		waitUntil("the connection test is answered", () -> recorder.connectResult != null);

		assertEquals(7, (int) recorder.connectResult);
		// A refused login leaves index -1000, unlike the -1 a logged-out device has.
		assertEquals(-1000, device.index);
		assertFalse(device.active || device.connected);
	}

	@Test
	public void liveChannelSendsItsFramesAndSwitchesStream() throws Exception {
		Device device = cachedDevice("1234");
		DeviceChannel channel = new DeviceChannel(device, 1, recorder);
		channel.startLive(0);
		waitUntil("live frames arrive", () -> recorder.frames.size() >= 3);
		FramePacket frame = recorder.frames.get(0);
		// frame.stream names one of the controller's live channels.
		assertTrue(DeviceManager.findDevice(device).hasLiveChannel(frame.stream));
		// The first stream sends 1280-wide frames; after setStreamMode(1) the frames are 640 wide.
		assertEquals(1280, frame.width);

		channel.setStreamMode(1);
		// Only the newest frame is checked, since frames of the first stream may still be in the
		// list.
		waitUntil("frames of the second stream arrive", () -> recorder.frames.get(recorder.frames.size() - 1).width == 640);
	}

	@Test
	public void aChannelTheDeviceRefusesHoldsUpNoChannelAboveIt() throws Exception {
		// A single channel means channel 2 is beyond the device, so its live start ends as
		// CH_STATUS_DISABLE.
		dvr.channelCount = 1;
		Device device = cachedDevice("1234");
		// Channel 2 gets its own Recorder, so its frames cannot satisfy the wait for channel 3
		// below.
		new DeviceChannel(device, 2, new Recorder()).startLive(0);
		DeviceController controller = DeviceManager.findDevice(device);
		waitUntil("channel 2 is refused", () -> controller.liveChannels.get(2).status == ChannelStatus.CH_STATUS_DISABLE);
		// the device's channel 3 comes on while channel 2's window stays open
		dvr.channelCount = 4;
		new DeviceChannel(device, 3, recorder).startLive(0);
		waitUntil("channel 3's frames arrive", () -> !recorder.frames.isEmpty());
	}

	@Test
	public void discoveryResultWithNeitherAddressNorIdIsNotListed() {
		// An empty DiscoveryConfig has neither address nor id, so it is not listed.
		DeviceManager.addDiscoveredDevice(new DiscoveryConfig());
		assertTrue(DeviceManager.discoveredDevices.isEmpty());
	}

	@Test
	public void channelConfigIsSavedAndReadBack() throws Exception {
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 2, recorder);
		channel.request(19);
		waitUntil("the channel config arrives", () -> recorder.channelConfig != null);
		ChannelConfig config = recorder.channelConfig;
		config.framerate = 12;
		config.bitrate = 512;
		config.motion_en = 1;
		// Three edited fields are sent back in the config read from the device, and the read-back
		// below must show all three.
		channel.setChannelConfig(config);
		waitUntil("the save is answered", () -> recorder.channelSaved != null);
		assertEquals(1, (int) recorder.channelSaved);

		recorder.channelConfig = null;
		channel.request(19);
		waitUntil("the channel config arrives again", () -> recorder.channelConfig != null);
		// video_channel matches the index the DeviceChannel was built with.
		assertEquals(2, recorder.channelConfig.video_channel);
		assertEquals(12, recorder.channelConfig.framerate);
		assertEquals(512, recorder.channelConfig.bitrate);
		assertEquals(1, recorder.channelConfig.motion_en);
	}

	@Test
	public void colourIsSavedAndReadBack() throws Exception {
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 3, recorder);
		channel.request(2);
		waitUntil("the colours arrive", () -> recorder.colorConfig != null);
		// The arguments are brightness, contrast and saturation, in the order the read-back checks
		// them.
		channel.setColor(200, 100, 50);
		waitUntil("the save is answered", () -> recorder.colorSaved != null);
		assertEquals(1, (int) recorder.colorSaved);

		recorder.colorConfig = null;
		channel.request(2);
		waitUntil("the colours arrive again", () -> recorder.colorConfig != null);
		assertEquals(200, recorder.colorConfig.brightness);
		assertEquals(100, recorder.colorConfig.contrast);
		assertEquals(50, recorder.colorConfig.saturation);
	}

	@Test
	public void networkConfigIsSavedAndReadBack() throws Exception {
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 0, recorder);
		channel.request(5);
		waitUntil("the network config arrives", () -> recorder.networkConfig != null);
		NetworkConfig config = recorder.networkConfig;
		// Both the value set and the value checked go through parseIp, so they are compared in the
		// same form.
		config.gateway = NetworkConfig.parseIp("192.168.1.254");
		config.http_port = 8080;
		channel.setNetworkConfig(config);
		waitUntil("the save is answered", () -> recorder.networkSaved != null);
		assertEquals(1, (int) recorder.networkSaved);

		recorder.networkConfig = null;
		channel.request(5);
		waitUntil("the network config arrives again", () -> recorder.networkConfig != null);
		assertEquals(NetworkConfig.parseIp("192.168.1.254"), recorder.networkConfig.gateway);
		assertEquals(8080, recorder.networkConfig.http_port);
	}

	@Test
	public void systemConfigAndClockAreSavedAndReadBack() throws Exception {
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 0, recorder);
		channel.request(9);
		waitUntil("the system config arrives", () -> recorder.exConfig != null);
		DeviceExConfig config = recorder.exConfig;
		config.disk_cfg = 0;
		config.video_standard = 1;
		config.dvr_name = "Gate";
		channel.setDeviceExConfig(config);
		// The clock is read back as 2030, 4, 6, 7, 8. For "2030-05-06 07:08:09" the month comes
		// back as 4 for May, and the seconds are not compared.
		channel.setDeviceTime("2030-05-06 07:08:09");
		waitUntil("both saves are answered", () -> recorder.configSaved != null && recorder.clockSaved != null);
		assertEquals(1, (int) recorder.configSaved);
		assertEquals(1, (int) recorder.clockSaved);

		recorder.exConfig = null;
		channel.request(9);
		waitUntil("the system config arrives again", () -> recorder.exConfig != null);
		DeviceExConfig read = recorder.exConfig;
		assertEquals(0, read.disk_cfg);
		assertEquals(1, read.video_standard);
		assertEquals("Gate", read.dvr_name);
		assertArrayEquals(new int[] { 2030, 4, 6, 7, 8 }, new int[] { read.year, read.month, read.day, read.hour, read.minute });
	}

	@Test
	public void ptzCommandReachesTheDevice() throws Exception {
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 1, recorder);
		channel.startLive(0);
		waitUntil("live frames arrive", () -> !recorder.frames.isEmpty());
		channel.ptzControl(21, 5);
		waitUntil("the device gets the command", () -> !dvr.ptzCommands.isEmpty());
		// ptzControl(21, 5) on channel 1 arrives at the device as { 1, 21, 5 }, with the channel
		// first.
		assertArrayEquals(new int[] { 1, 21, 5 }, dvr.ptzCommands.get(0));
	}

	@Test
	public void remoteKeyReachesTheDeviceThroughTheLoginIndex() throws Exception {
		Device device = cachedDevice("1234");
		new DeviceChannel(device, 256, recorder).startLive(0);
		waitUntil("the device is logged in", () -> device.index >= 0);
		// The key is sent by the device's login index, not by a channel; channel 256 only starts
		// the login.
		DeviceController.remoteControl(device.index, 7, 1);
		waitUntil("the device gets the key", () -> !dvr.remoteKeys.isEmpty());
		assertArrayEquals(new int[] { 7, 1 }, dvr.remoteKeys.get(0));
	}

	@Test
	public void daySearchOnChannelZeroGivesTheRecordedMinutes() throws Exception {
		dvr.addRecord(0, 2024, 3, 15, 600, 660);
		DeviceChannel channel = new DeviceChannel(cachedDevice("1234"), 256, recorder);
		channel.setSearchDate(2024, 3, 15);
		channel.request(11);
		waitUntil("the day's record map arrives", () -> recorder.data != null);
		// One byte per minute of the day, 1440 in all. The record from minute 600 to 660 (10:00 to
		// 11:00) sets bytes 600 through 659.
		byte[] expected = new byte[24 * 60];
		for (int minute = 600; minute < 660; minute++) {
			expected[minute] = 1;
		}
		assertArrayEquals(expected, recorder.data);
	}

	@Test
	public void playbackStartsAtTheChosenTime() throws Exception {
		dvr.addRecord(1, 2024, 3, 15, 600, 660);
		Device device = cachedDevice("1234");
		new DeviceChannel(device, 1, recorder).setPlaybackTime(2024, 3, 15, 10, 15, 30);
		waitUntil("playback frames arrive", () -> !recorder.frames.isEmpty());
		FramePacket frame = recorder.frames.get(0);
		assertTrue(DeviceManager.findDevice(device).hasPlaybackChannel(frame.stream));
		Calendar chosen = Calendar.getInstance();
		chosen.clear();
		// Calendar months start at 0, so 2 is March, the month given to addRecord as 3. The
		// default time zone is used on both sides.
		chosen.set(2024, 2, 15, 10, 15, 30);
		// Converts the frame's seconds and microseconds to milliseconds and subtracts the chosen
		// time. The first frame must fall within two seconds after it.
		long played = frame.ts_sec * 1000L + frame.ts_usec / 1000 - chosen.getTimeInMillis();
		assertTrue("played from " + played + " ms after the chosen time", played >= 0 && played < 2000);
	}

	@Test
	public void removingTheDeviceLogsItOut() throws Exception {
		Device device = cachedDevice("1234");
		new DeviceChannel(device, 0, recorder).request(3);
		waitUntil("the connection test is answered", () -> recorder.connectResult != null);
		DeviceManager.removeDevice(device);
		// Logging out sets the index back to -1, clears both flags and removes the device's
		// controller.
		waitUntil("the device is logged out", () -> device.index == -1);
		assertFalse(device.active || device.connected);
		assertNull(DeviceManager.findDevice(device));
	}
}
