package com.lorbemex.suv.business;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.ChipGroup;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start and the main screen's world: the cloud server stand-in (CloudTestBase), the JVM's
 * HTTP proxy pointed at it for the app's fixed update and advert addresses, and a stand-in device
 * at 127.0.0.1:6300 with four channels, cached as "Hall" the way DevManagerActivity adds one.
 */
public abstract class MainScreenTestBase extends CloudTestBase {
	static final int PORT = 6300;
	P2pClient.StandInDevice dvr;
	Device device;
	SuperMEyeActivity screen;
	ActivityController<SuperMEyeActivity> screenController;

	@Before
	public void cacheDevice() throws Exception {
		// Reset before adding the device, so nothing cached or connected by an earlier test
		// carries over.
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
		device = DeviceLayerTestSupport.cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		proxyToServer();
	}

	@After
	public void clearStatics() throws Exception {
		if (screen != null) {
			// Windows are cleared first, while the device layer is still in place. The reset below
			// comes after.
			screen.windowController.clearAllWindows();
		}
		// currentDevice is static and outlives the activity. Left set, the next test would start
		// on this device.
		SuperMEyeActivity.currentDevice = null;
		DeviceLayerTestSupport.reset();
	}

	/**
	 * Starts the main screen, takes the start of itself that it asks for (the manifest's
	 * singleTask makes it the same screen) and waits until it has restored the last viewed
	 * channels.
	 */
	final void startMainScreen() throws InterruptedException {
		screenController = Robolectric.buildActivity(SuperMEyeActivity.class).setup();
		screen = screenController.get();
		// Takes the screen's own start off the queue, so nextStarted sees only starts made later.
		shadowOf(screen).getNextStartedActivity();
		waitUntil("the last viewed channels are restored", () -> !screen.loadingDialog.isShowing());
	}

	/** Waits until the activity starts another one, and returns its intent. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent. Each poll takes one started intent off the
		// queue.
		waitUntil("a screen is started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Drags the first launch's intro one page to the left, as a finger does. */
	static void swipe(WelcomeActivity intro) {
		// The pager is the first child of the first child of the content root. A layout change
		// breaks this path.
		View pages = ((ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		float y = pages.getHeight() / 2f;
		// Starts 5 px from the right edge. Ten moves of a tenth of (width − 10) each end 5 px from
		// the left: width 480 gives 428, 381 … 5.
		float x = pages.getWidth() - 5;
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
					x - i * (pages.getWidth() - 10) / 10f, y, 0));
		}
		// The up event lands at x = 5, where the last move ended, 100 ms after it.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, y, 0));
		// Runs posted work so the page change settles before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The chip views of a chip row, in order. */
	static ViewGroup chips(ChipGroup group) {
		// The chip row is the first child of the first child of the group's root.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) group.getRoot()).getChildAt(0)).getChildAt(0);
	}

	/** The chip keyed k in a chip row. */
	static View chip(ChipGroup group, int key) {
		// Chips are tagged with boxed Integer keys. findViewWithTag matches by equals, so a tag of
		// another type never matches.
		return chips(group).findViewWithTag(Integer.valueOf(key));
	}
}
