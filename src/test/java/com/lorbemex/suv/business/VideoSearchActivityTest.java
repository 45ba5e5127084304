package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.chooseChannels;
import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.business.views.TimeBar;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.window.DisplayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Record search and remote playback, as the user runs them, against stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchActivityTest {
	private static final int HALL = 6401;
	private static final int YARD = 6402;
	/**
	 * The colour the bar uses for recorded spans. Rects in any other colour are ignored.
	 */
	private static final int SPAN = 0xFFD0342C;

	private VideoSearchActivity activity;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(HALL, "admin", "1234");
		// Yard has one record on channel 1: on 2024-03-15 (month from 1 here), from minute 600 to
		// 660, that is 10:00 to 11:00.
		P2pClient.addDevice(YARD, "admin", "1234").addRecord(1, 2024, 3, 15, 600, 660);
		cacheDevice("Hall", P2pClient.HOST, HALL, "1234");
		cacheDevice("Yard", P2pClient.HOST, YARD, "1234");
	}

	@After
	public void tearDown() throws Exception {
		if (activity != null) {
			// Stops the playback streams so they do not outlive the test.
			activity.playbackWindow.stopAllWindows();
		}
		DeviceLayerTestSupport.reset();
	}

	/** Opens the screen with the extras a caller gives and waits for the device time. */
	private void open(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
		// The progress dialog stays up until the device's time has arrived.
		waitUntil("the device time arrives", () -> !activity.progressDialog.isShowing());
	}

	/** Picks a device in the name's popup and waits for its time. */
	private void pickDevice(int position) throws Exception {
		activity.findViewById(R.id.tvDevName).performClick();
		pick(position);
		waitUntil("the device time arrives", () -> !activity.progressDialog.isShowing());
	}

	/** Sets the date (month from 0) in the date picker and searches; returns the toast. */
	private String search(int year, int month, int day) throws Exception {
		activity.findViewById(R.id.edtStartTime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Toasts are cleared so the wait below sees only the search's own toast.
		ShadowToast.reset();
		activity.findViewById(R.id.btnSearch).performClick();
		waitUntil("the search ends", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The minute of the day at which each recorded span the bar draws starts. */
	private static List<Integer> spans(TimeBar bar) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		List<Integer> spans = new ArrayList<Integer>();
		for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
			ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
			if (rect.paint.getColor() == SPAN) {
				// The rect's left edge is mapped to a minute of the day. A left edge at 600/1440
				// of the width gives minute 600.
				spans.add(Math.round(rect.left * 1440 / bar.getWidth()));
			}
		}
		return spans;
	}

	/** The spans of the landscape toolbar's bar, drawn at the size of the portrait one. */
	private List<Integer> landscapeSpans() {
		TimeBar bar = activity.playbackToolbar.getTimeBar();
		// The landscape bar is laid out at the portrait bar's size so that x maps to the same
		// minutes.
		bar.layout(0, 0, activity.timeBar.getWidth(), activity.timeBar.getHeight());
		return spans(bar);
	}

	/** Taps the bar at the given second of the day. */
	private static void tap(TimeBar bar, int second) {
		// The +0.5 aims at the middle of the second. 10:15 is second 36900.
		float x = (second + 0.5f) * bar.getWidth() / 86400;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void searchShowsTheDaysRecordsOnTheTimeBar() throws Exception {
		// as the side menu opens it: the first device, no channel chosen
		open(new Intent().putExtra("record_search", 0).putExtra("channel", 0));
		// Position 1 is Yard, the only device with a record.
		pickDevice(1);
		assertEquals("Yard", text(activity, R.id.tvDevName));
		chooseChannels(activity.findViewById(R.id.multiItemBar1), 1);

		// channel 2 has nothing that day and adds nothing to the message
		assertEquals("Channel 1: recordings found", search(2024, 2, 15));
		List<Integer> spans = spans(activity.timeBar);
		// One rect per recorded minute: 60 for 10:00 to 10:59.
		assertEquals(60, spans.size());
		assertEquals(600, (int) spans.get(0));
		assertEquals(659, (int) spans.get(59));
	}

	@Test
	public void aPickInARecordPlaysFromThatTime() throws Exception {
		// as the play menu opens it: the focused window's device and channel
		open(new Intent().putExtra("record_search", 1).putExtra("channel", 1));
		search(2024, 2, 15);
		tap(activity.timeBar, 10 * 3600 + 15 * 60);
		DisplayWindow window = activity.playbackWindow.getCurrentWindow();
		assertEquals(10, window.getRecordTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(15, window.getRecordTime().get(Calendar.MINUTE));
		waitUntil("frames arrive and the played time moves on", () -> window.getRecordTime().get(Calendar.SECOND) > 0);

		// each minute the window restarts playback where the bar's cursor has got to
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		activity.playbackCallback.onMinutePlayed();
		assertEquals(16, window.getRecordTime().get(Calendar.MINUTE));
		assertEquals(16, activity.timeBar.currentTime.get(Calendar.MINUTE));
	}

	@Test
	public void aPickOnADayWithNoRecordIsRefused() throws Exception {
		// as the device list's search button opens it: a device, no channel extra
		open(new Intent().putExtra("record_search", 1));
		// March 16 has no record, so the search fails and the bar stays empty.
		assertEquals(activity.getString(R.string.search_fail), search(2024, 2, 16));
		ShadowToast.reset();
		tap(activity.timeBar, 10 * 3600 + 15 * 60);
		assertEquals(activity.getString(R.string.not_in_today), ShadowToast.getTextOfLatestToast());
		// nothing plays: the window keeps the searched day's midnight
		assertEquals(0, activity.playbackWindow.getCurrentWindow().getRecordTime().get(Calendar.HOUR_OF_DAY));
	}

	/** Searches the recorded day and picks 10:15 in it; returns the window once frames play. */
	private DisplayWindow play() throws Exception {
		open(new Intent().putExtra("record_search", 1).putExtra("channel", 0));
		search(2024, 2, 15);
		tap(activity.timeBar, 10 * 3600 + 15 * 60);
		DisplayWindow window = activity.playbackWindow.getCurrentWindow();
		waitUntil("frames arrive", () -> window.getRecordTime().get(Calendar.SECOND) > 0);
		return window;
	}

	@Test
	public void changingDeviceStopsPlayback() throws Exception {
		DisplayWindow window = play();
		pickDevice(0);
		assertFalse(window.isConnected());
		// Both the portrait bar and the landscape bar lose the old device's spans.
		assertTrue(spans(activity.timeBar).isEmpty());
		assertTrue(landscapeSpans().isEmpty());
	}

	@Test
	public void selectingTheWindowAgainShowsItsRecordsOnceOnTheLandscapeBar() throws Exception {
		DisplayWindow window = play();
		assertEquals(60, landscapeSpans().size());
		// as a tap on the window selects it again
		activity.playbackCallback.onWindowSelected(window.getRecordMap(), window.getRecordTime());
		// Selecting the window again must not add its spans a second time: still 60.
		assertEquals(60, landscapeSpans().size());
	}

	@Test
	public void backStopsAndLeaves() throws Exception {
		DisplayWindow window = play();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Playback stops and the screen finishes on the key down, with no idle in between.
		assertFalse(window.isConnected());
		assertTrue(activity.isFinishing());
	}
}
