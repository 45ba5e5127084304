package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as README's start command runs it: from the manifest's launcher through the
 * splash and the first launch's intro to the main screen, with the cloud server stand-in and a
 * cached stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends MainScreenTestBase {

	@Test
	public void launcherReachesTheMainScreenThroughTheIntro() throws Exception {
		// a new start: the device list is read back from its files
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		Intent welcome = nextStarted(splash);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		swipe(intro);
		assertEquals(View.GONE, intro.startButton.getVisibility());
		swipe(intro);
		assertEquals(View.VISIBLE, intro.startButton.getVisibility());

		intro.startButton.performClick();
		Intent main = nextStarted(intro);
		assertEquals(SuperMEyeActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertTrue("registered with the push server", settings.getUserId() > 0);

		screen = Robolectric.buildActivity(SuperMEyeActivity.class, main).setup().get();
		assertEquals("Hall", ((TextView) ((ViewGroup) chip(screen.deviceIconGrid, 0)).getChildAt(0)).getText());
	}
}
