package com.lorbemex.suv.window;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.standInDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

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
	private static final int PORT = 6300;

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

	@Test
	public void playbackStartedAtATimePlaysTheRecording() throws Exception {
		P2pClient.addDevice(PORT, "admin", "1234").addRecord(2, 2024, 3, 15, 600, 660);
		Device device = standInDevice("Yard", P2pClient.HOST, PORT, "1234");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		WindowCallback screen = new WindowCallback() {
			public void onError() {
			}

			public void onFileReady(String cameraName) {
			}

			public void onFrame(byte[] videoData, Calendar recordTime) {
			}

			public void onClose() {
			}
		};
		playback = new MorePlayBackView(activity, container, screen);

		assertTrue(playback.autoConnect(device, 2, screen));
		playback.setCrop(2024, 3, 15, 10, 15, 0);
		playback.applyCrop();
		DisplayWindow window = playback.getCurrentWindow();
		waitForPicture(window);

		// the played time moves on from the chosen one
		Calendar played = window.getRecordTime();
		assertEquals(10, played.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, played.get(Calendar.MINUTE));
		waitUntil("the played time moves on", () -> window.getRecordTime().get(Calendar.SECOND) > 0);
	}
}
