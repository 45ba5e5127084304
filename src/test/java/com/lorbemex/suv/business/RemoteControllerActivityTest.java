/*
 * Tests the remote controller screen against devices registered with P2pClient, checking each key
 * press through the entries the device records in remoteKeys. It covers keys sent while the
 * screen's live view plays, and that live view closing again. It also checks that a key reaches
 * the device picked from the screen's list rather than the first, and that play is refused when
 * the saved device's login fails. setUp registers the device at PORT for every test, and the
 * device layer is reset before and after each.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.loginSavedDevices;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.window.PlaybackWindowViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The remote controller, opened from the side menu, on stand-in devices the app has logged in to. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControllerActivityTest {
	private static final int PORT = 6240;
	private static final int OTHER_PORT = 6241;
	private P2pClient.StandInDevice dvr;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	private static RemoteControllerActivity open(int device) {
		Intent intent = new Intent().putExtra(RemoteControllerActivity.REMOTE_EXTRA, device);
		return Robolectric.buildActivity(RemoteControllerActivity.class, intent).setup().get();
	}

	/** Presses a key and lets go of it once the device has the press, as a finger's tap takes a while. */
	private static void press(RemoteControllerActivity activity, int id, P2pClient.StandInDevice to) throws Exception {
		View key = activity.findViewById(id);
		// The count before the press lets both waits tell new entries from earlier ones. The
		// callers read entries by index, so both must have arrived before press returns.
		int keys = to.remoteKeys.size();
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitUntil("the device gets the press", () -> to.remoteKeys.size() == keys + 1);
		key.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
		waitUntil("the device gets the release", () -> to.remoteKeys.size() == keys + 2);
	}

	@Test
	public void keysReachTheDeviceBesideItsLiveView() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234").setAudioEnabled(true);
		loginSavedDevices(true);
		RemoteControllerActivity activity = open(0);
		press(activity, R.id.up_button, dvr);
		// The assertions expect a press entry with second element 1 and a release entry with 0.
		assertArrayEquals(new int[] { 1, 1 }, dvr.remoteKeys.get(0));
		assertArrayEquals(new int[] { 1, 0 }, dvr.remoteKeys.get(1));

		activity.findViewById(R.id.play_button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_r2).getVisibility());
		PlaybackWindowViewTest.waitForPicture(activity.remoteWindow);
		press(activity, R.id.menu_button_l, dvr);
		// The up key filled entries 0 and 1, so this key's press is entry 2 and its release entry
		// 3.
		assertArrayEquals(new int[] { 7, 0 }, dvr.remoteKeys.get(3));
		activity.findViewById(R.id.play_button_1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_r1).getVisibility());
		// Back on the first panel, the window is expected to report channel -1, as it does after
		// the live view closes.
		assertEquals(-1, activity.remoteWindow.getChannel());
	}

	@Test
	public void leavingTheScreenClosesItsLiveView() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234").setAudioEnabled(true);
		loginSavedDevices(true);
		ActivityController<RemoteControllerActivity> screen = Robolectric.buildActivity(RemoteControllerActivity.class,
				new Intent().putExtra(RemoteControllerActivity.REMOTE_EXTRA, 0)).setup();
		screen.get().findViewById(R.id.play_button).performClick();
		PlaybackWindowViewTest.waitForPicture(screen.get().remoteWindow);
		screen.get().onBackPressed();
		// Robolectric doesn't run the lifecycle after onBackPressed, so the controller drives
		// pause, stop and destroy to reach the screen's teardown.
		screen.pause().stop().destroy();
		assertEquals(-1, screen.get().remoteWindow.getChannel());
	}

	@Test
	public void pickedDeviceGetsTheKeys() throws Exception {
		P2pClient.StandInDevice other = P2pClient.addDevice(OTHER_PORT, "admin", "1234");
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		cacheDevice("Gate", P2pClient.HOST, OTHER_PORT, "1234");
		loginSavedDevices(true);
		// Index 3 is beyond the two cached devices, yet the screen is expected to show the first,
		// Hall, with no play button.
		RemoteControllerActivity activity = open(3);
		assertEquals("Hall", text(activity, R.id.tvDevName));
		assertEquals(View.GONE, activity.findViewById(R.id.play_button).getVisibility());
		activity.findViewById(R.id.tvDevName).performClick();
		pick(1);
		assertEquals("Gate", text(activity, R.id.tvDevName));
		press(activity, R.id.ok_button, other);
		assertArrayEquals(new int[] { 0, 1 }, other.remoteKeys.get(0));
		// The first device received nothing, so keys follow the picked device.
		assertTrue(dvr.remoteKeys.isEmpty());
	}

	@Test
	public void playIsRefusedWithoutALogin() throws Exception {
		// with no saved device the screen still opens, and Back leaves it
		RemoteControllerActivity empty = open(0);
		empty.findViewById(R.id.back_button).performClick();
		assertTrue(empty.isFinishing());

		cacheDevice("Hall", P2pClient.HOST, PORT, "4321").setAudioEnabled(true);
		// The cached password 4321 differs from the 1234 the device was added with, so this login
		// can't succeed.
		loginSavedDevices(false);
		RemoteControllerActivity activity = open(0);
		activity.findViewById(R.id.play_button).performClick();
		assertTrue(toastShown(R.string.unable_connect_dev));
		// The second panel stays hidden after the refused play.
		assertEquals(View.GONE, activity.findViewById(R.id.remote_r2).getVisibility());
	}
}
