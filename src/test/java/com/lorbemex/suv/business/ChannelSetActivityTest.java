/*
 * Tests the channel settings screen against a P2pClient device registered on port 6210 with
 * password 1234. The first test opens the screen with the side menu's extras and waits for the
 * loaded values. It then edits a second channel through pickers and sliders, saves, and reads the
 * config back from the device with a fresh login. The second test caches the device with a wrong
 * password, so the login fails and save has nothing loaded to send.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.login;
import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.SeekBar;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel settings screen, opened from the side menu, on a stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSetActivityTest {
	/**
	 * setUp registers the device on this port and each test caches it, so the screen connects to
	 * that device.
	 */
	private static final int PORT = 6210;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(PORT, "admin", "1234");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	/** As the side menu opens it: the menu's device index and channel. */
	private static ChannelSetActivity open(int device, int channel) {
		Intent intent = new Intent().putExtra("choose_device", device).putExtra("choose_channel", channel);
		return Robolectric.buildActivity(ChannelSetActivity.class, intent).setup().get();
	}

	@Test
	public void pickedChannelIsLoadedEditedAndHeldByTheDevice() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		ChannelSetActivity activity = open(0, 0);
		// Channels are shown one-based: choose_channel 0 shows "1".
		waitUntil("channel 1 is shown", () -> "1".equals(text(activity, R.id.channelnumtext1)));
		// 1024 is the bitrate channel 1 holds before any edit.
		assertEquals("1024", text(activity, R.id.malv));

		activity.findViewById(R.id.channel_show).performClick();
		pick(1);
		// The saved values are one above the slider progress: 11 gives framerate 12, and 4 gives
		// prerecord_time 5.
		waitUntil("channel 2 is shown", () -> "2".equals(text(activity, R.id.channelnumtext1)));
		((SeekBar) activity.findViewById(R.id.seek_frame_rate)).setProgress(11);
		((SeekBar) activity.findViewById(R.id.seek_prerecord_time)).setProgress(4);
		activity.findViewById(R.id.move_event_open_text).performClick();
		pick(1);
		activity.findViewById(R.id.move_event_sense_text).performClick();
		pick(3);
		activity.findViewById(R.id.malv).performClick();
		// Index 1 of the bitrate picker is 512, the value later read back as bitrate.
		assertEquals("512", pick(1));
		activity.findViewById(R.id.luruyinpin).performClick();
		pick(1);
		activity.findViewById(R.id.savebutton).performClick();
		waitUntil("the save is confirmed", () -> toastShown(R.string.channel_config_success));

		int login = login(PORT);
		// Channel 2 is read because it was picked, and channel 1 keeping framerate 25 shows the
		// save touched only the picked channel.
		ChannelConfig held = P2pClient.Network_ClientGetChannelConfig(login, 2);
		assertEquals(12, held.framerate);
		assertEquals(5, held.prerecord_time);
		assertEquals(1, held.motion_en);
		assertEquals(3, held.motion_senstivity);
		assertEquals(512, held.bitrate);
		assertEquals(1, held.RecordSourceType);
		assertEquals(25, P2pClient.Network_ClientGetChannelConfig(login, 1).framerate);
	}

	@Test
	public void refusedLoginLeavesNothingToSave() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, PORT, "4321");
		// Device index 5 and channel 3 lie beyond this single cached device, yet its name is still
		// shown.
		ChannelSetActivity activity = open(5, 3);
		assertEquals("Hall", text(activity, R.id.tvDevName));
		waitUntil("the failure is shown", () -> toastShown(R.string.connect_fail));

		activity.findViewById(R.id.savebutton).performClick();
		// With the login refused no config was loaded, so save only toasts data_error and
		// currentConfig stays null.
		assertEquals(true, toastShown(R.string.data_error));
		assertNull(activity.currentConfig);
	}
}
