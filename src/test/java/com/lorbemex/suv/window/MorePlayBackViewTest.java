/*
 * Drives MorePlayBackView the way the record search screen does, against an in-memory device from
 * P2pClient.addDevice that has two hours recorded on channel 2. playFrom connects, sets a start
 * time, starts playback and waits for the first decoded picture. The tests then follow the
 * window's record time and the seeks the device logs. tearDown stops every window before resetting
 * the device layer, so no playback carries into the next test.
 */
package com.lorbemex.suv.window;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.standInDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The playback windows as the record search screen drives them, against a stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class MorePlayBackViewTest {
	/**
	 * addDevice keys devices by port, so the device in playFrom is found by this number.
	 */
	private static final int PORT = 6300;

	private P2pClient.StandInDevice dvr;
	private MorePlayBackView playback;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		if (playback != null) {
			playback.stopAllWindows();
		}
		DeviceLayerTestSupport.reset();
	}

	/** Plays channel 2 of a device that recorded it from 10:00 to 12:00, from a chosen time. */
	private DisplayWindow playFrom(int hour, int minute) throws Exception {
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
		// Marks minutes 600 to 719 of the day, that is 10:00 to 11:59, as recorded. The device
		// starts a playback only at a recorded minute, so the chosen hour and minute must fall
		// inside this range.
		dvr.addRecord(2, 2024, 3, 15, 600, 720);
		Device device = standInDevice("Yard", P2pClient.HOST, PORT, "1234");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		WindowCallback screen = new WindowCallback() {
			public void onMinutePlayed() {
			}

			public void onSearchResult(String result) {
			}

			public void onWindowSelected(byte[] recordMap, Calendar recordTime) {
			}

			public void onLoginFailed() {
			}
		};
		playback = new MorePlayBackView(activity, container, screen);

		// The screen callback does nothing, so the tests read the window directly instead.
		assertTrue(playback.autoConnect(device, 2, screen));
		playback.setStartTime(2024, 3, 15, hour, minute, 0);
		playback.playFromStartTime();
		DisplayWindow window = playback.getCurrentWindow();
		waitForPicture(window);
		return window;
	}

	@Test
	public void playbackStartedAtATimePlaysTheRecording() throws Exception {
		DisplayWindow window = playFrom(10, 15);

		// the played time moves on from the chosen one
		Calendar played = window.getRecordTime();
		assertEquals(10, played.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, played.get(Calendar.MINUTE));
		// The device advances the playback position 40 ms per frame (1000 / 25), so the second
		// field leaves 0 after about 25 frames.
		waitUntil("the played time moves on", () -> window.getRecordTime().get(Calendar.SECOND) > 0);
	}

	@Test
	public void aMinuteOfPlaybackPastTheHourGoesOnInTheNextHour() throws Exception {
		DisplayWindow window = playFrom(10, 59);

		// a frame a minute on: the window asks the device to go on from the time it has reached
		FramePacket later = new FramePacket();
		later.frame_type = 1;
		// Keeps the running stream's size, so that only the time of this frame differs.
		later.width = window.videoFormat.width;
		later.height = window.videoFormat.height;
		// Sets the frame 61 s past the window's current record time; starting from 10:59 this
		// lands at 11:00 or later, past the hour.
		later.ts_sec = (int) (window.getRecordTime().getTimeInMillis() / 1000) + 61;
		// Uses the same six-byte shape the device sends for its type 1 frames.
		later.data = new byte[] { 0, 0, 0, 1, 0x41, 0 };
		window.onFramePacket(later);
		waitUntil("the device is asked to go on", () -> !dvr.playbackSeeks.isEmpty());
		Calendar sought = Calendar.getInstance();
		// The device logs each seek as a record time in ms; it is read back here in the default
		// time zone, the same zone the device builds its times in.
		sought.setTimeInMillis(dvr.playbackSeeks.get(0));
		assertEquals(11, sought.get(Calendar.HOUR_OF_DAY));
	}
}
