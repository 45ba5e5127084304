/*
 * Drives WelcomeActivity under Robolectric on a first launch and on later launches, with the
 * server, settings, context, device and helper calls inherited from MainScreenTestBase. On a first
 * launch the intro's start button starts registration with the push server and a push bind. The
 * failure tests each break one of these steps and check three things: a toast is shown, no user id
 * is stored (-1), and SuperMEyeActivity still starts. The later-launch tests mark the welcome as
 * shown, seed settings and DeviceCache, start the activity, and then read back what it reset or
 * dropped in the cached devices.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WelcomeActivity: the first launch's start button when binding or registering fails, and later launches. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends MainScreenTestBase {

	/** Opens the first launch's intro, swipes to its last page and taps the start button. */
	private static WelcomeActivity tapStart() {
		WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The start button is clicked only after these two swipes bring up its page.
		swipe(intro);
		swipe(intro);
		intro.startButton.performClick();
		return intro;
	}

	@Test
	public void registerThePushServerRefusesShowsTheToastStoresNoUserAndGoesOn() throws Exception {
		// With the server stopped, registration fails, so the user id stays at -1 and push is not
		// marked accepted.
		server.stop();
		WelcomeActivity intro = tapStart();

		assertEquals(SuperMEyeActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.Toast_checkNetConnect)));
		assertEquals(-1, settings.getUserId());
		assertFalse(settings.isPushAccepted());
	}

	@Test
	public void bindThatTimesOutShowsTheToastAndGoesOn() throws Exception {
		// Without an active network the push service cannot be reached, so no bind result arrives
		// and only the bind's timeout can end the wait.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WelcomeActivity intro = tapStart();
		// Advances the main looper's clock by six seconds, so the timeout fires without a real
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		assertEquals(SuperMEyeActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.bindpushplat_outtime)));
		assertFalse(intro.progressDialog.isShowing());
		assertEquals(-1, settings.getUserId());
	}

	@Test
	public void laterLaunchResetsTheCachedDevicesSyncsAndGoesStraightOn() throws Exception {
		// Seeds the state of an earlier run: a registered phone and an online user. It also writes
		// a device to its file while it is still marked live (active, index 2, mode 1, connected).
		registerPhone("700400");
		settings.markWelcomeShown();
		settings.setUserOnline("tom,secret");
		device.active = true;
		device.index = 2;
		device.mode = 1;
		device.connected = true;
		DeviceCache.writeDevice(0);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(SuperMEyeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// "tom" is the part before the comma in the string given to setUserOnline.
		assertEquals("tom", DevList.lastDevName);
		// The sync reports only by toast, so the looper is idled until that toast shows.
		waitUntil("the subscriptions are synced", () -> ShadowToast.showedToast(context.getString(R.string.synchronous_success)));

		// what the next start reads back from the files
		DeviceLayerTestSupport.reset();
		// After reset the list is read from the files, so these fields show the reset values the
		// launch wrote: inactive, index -1, mode 0.
		Device stored = DeviceCache.getDevices().get(0);
		assertFalse(stored.active);
		assertFalse(stored.isConnected());
		assertEquals(-1, stored.index);
		assertEquals(0, stored.mode);
	}

	@Test
	public void laterLaunchWithNoCloudUserDropsCloudDevicesWithTheirAlarmOff() throws Exception {
		// A cloud user id of 7 is stored. After the launch it reads -1, and cloud devices are
		// dropped unless their alarm is on.
		settings.markWelcomeShown();
		settings.setCloudUserId(7);
		cacheCloudDevice("Porch", false);
		cacheCloudDevice("Yard", false);
		cacheCloudDevice("Gate", true);

		Robolectric.buildActivity(WelcomeActivity.class).setup();

		List<String> names = new ArrayList<String>();
		for (Device d : DeviceCache.getDevices()) {
			names.add(d.getName());
		}
		// Porch and Yard had their alarm off and are dropped. Gate is kept. Hall is not added in
		// this test, so it comes from the shared setup.
		assertEquals("[Hall, Gate]", names.toString());
		// Gate, now at index 1, stays in the list but no longer records.
		assertFalse(DeviceCache.getDevices().get(1).isRecording());
		assertEquals(-1, settings.getCloudUserId());
	}

	/** Caches a device bound to a cloud account (recording). */
	private static void cacheCloudDevice(String name, boolean alarm) throws InterruptedException {
		Device cloud = new Device();
		cloud.setName(name);
		cloud.setRecording(true);
		cloud.setAlarmEnabled(alarm);
		DeviceCache.getDevices().add(cloud);
		// Keeps deletedFlags one-to-one with the device list.
		DeviceCache.deletedFlags.add(false);
		// the file's name holds the time to the millisecond
		Thread.sleep(2);
		DeviceCache.saveDevice(cloud);
	}
}
