/*
 * Follows the app from the launcher activity named in the manifest. The splash starts the intro,
 * two swipes reveal its start button, and that button starts the main screen after registering
 * with the push server. A second test marks the intro as shown and lets the splash log in to the
 * cached device. It then connects channel 2 on the main screen and checks that the image settings
 * show the colour value set on the device.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as README's start command runs it: from the manifest's launcher through the
 * splash and the first launch's intro to the main screen, with the cloud server stand-in and a
 * cached stand-in device; and a later launch, which skips the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends MainScreenTestBase {

	/** A new start from the manifest's launcher: the device list is read back from its files. */
	private Activity launch() throws Exception {
		// Resets and adds the device at PORT again, as MainScreenTestBase's setup does, so the
		// launch finds the device ready.
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	@Test
	public void launcherReachesTheMainScreenThroughTheIntro() throws Exception {
		Activity splash = launch();
		Intent welcome = nextStarted(splash);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		swipe(intro);
		assertEquals(View.GONE, intro.startButton.getVisibility());
		// The start button appears only after the second swipe.
		swipe(intro);
		assertEquals(View.VISIBLE, intro.startButton.getVisibility());

		intro.startButton.performClick();
		Intent main = nextStarted(intro);
		assertEquals(SuperMEyeActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertTrue("registered with the push server", settings.getUserId() > 0);

		screen = Robolectric.buildActivity(SuperMEyeActivity.class, main).setup().get();
		// The first child of chip 0 holds the cached device's name.
		assertEquals("Hall", ((TextView) ((ViewGroup) chip(screen.deviceIconGrid, 0)).getChildAt(0)).getText());
	}

	@Test
	public void laterLaunchShowsTheDeviceTheSplashLoggedInToOnlineAndReadsItsImageSettings() throws Exception {
		settings.markWelcomeShown();
		Activity splash = launch();
		// Sets channel 2's colours on the device, with 90 as the value the light seek bar should
		// later show.
		P2pClient.Network_ClientSetChannelColorConfig(SettingsScreenSupport.login(PORT), 2, 90, 128, 128);
		Device hall = DeviceCache.getDevices().get(0);
		// A non-negative index is taken as a sign that the splash's login has completed.
		waitUntil("the splash's online check logs in", () -> hall.index >= 0);

		// With the intro marked as shown, the intro activity is expected to start the main screen
		// right away.
		Intent main = nextStarted(Robolectric.buildActivity(WelcomeActivity.class, nextStarted(splash)).setup().get());
		screen = Robolectric.buildActivity(SuperMEyeActivity.class, main).setup().get();
		waitUntil("the online check shows the login", () -> hall.index >= 0 && hall.active);
		assertTrue(screen.windowController.autoConnect(hall, 2));
		// The chip's background changes to the deviceicon drawable once the device is online.
		waitUntil("its chip shows it online", () -> shadowOf(chip(screen.deviceIconGrid, 0).getBackground()).getCreatedFromResId() == R.drawable.deviceicon);

		screen.findViewById(R.id.ycsz_tuxiangshezhi).performClick();
		waitUntil("the channel's colours are shown", () -> SettingsScreenSupport.toastShown(R.string.get_color_config_success));
		assertEquals(90, ((SeekBar) screen.playView.findViewById(R.id.seek_light)).getProgress());
	}
}
