package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash's advert; its start of the device layer is tested with the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest extends CloudTestBase {

	@Before
	public void proxyToStandIn() throws Exception {
		// Devices are reset before the proxy is set, so nothing from an earlier test is in place
		// while this one runs.
		DeviceLayerTestSupport.reset();
		proxyToServer();
	}

	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void leavingTheSplashOpensWelcomeAndFetchesTheAdvertTheNextSplashShows() throws Exception {
		// create() only: the timer's messages wait for the looper, so the splash stays until leave()
		AdvertActivity first = Robolectric.buildActivity(AdvertActivity.class).create().get();
		assertEquals(R.drawable.first_loading, shadowOf(first.advertImage.getDrawable()).getCreatedFromResId());
		// The path is taken now because leave() waits until advertImage is cleared.
		File advert = new File(first.imageDir, first.advertFileName);

		leave(first);
		assertStarted(first, WelcomeActivity.class);
		// The first splash only shows first_loading; the fetch it started has to leave the file
		// for the next splash.
		assertTrue(advert.exists());

		// This splash finds the fetched file, so it shows the 64 by 48 picture in place of the
		// resource.
		AdvertActivity next = Robolectric.buildActivity(AdvertActivity.class).create().get();
		Bitmap shown = ((BitmapDrawable) next.advertImage.getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(48, shown.getHeight());
		leave(next);
	}

	/** Waits until the splash's timer has run out: it left, its advert fetch ended, its picture is freed. */
	private static void leave(AdvertActivity splash) throws InterruptedException {
		// All three must hold, or the next splash or test could start while the fetch thread still
		// writes the file.
		DeviceLayerTestSupport.waitUntil("the splash is left", () -> splash.isFinishing()
				&& splash.advertImage == null && !running(AdvertDownloadThread.class));
	}

	private static boolean running(Class<? extends Thread> type) {
		// getAllStackTraces holds only live threads, so a fetch thread that ended is not found.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread)) {
				return true;
			}
		}
		return false;
	}
}
