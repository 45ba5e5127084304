/*
 * Builds the main screen's live window grid on a Robolectric activity and drives it against an
 * in-memory device from P2pClient.addDevice, which streams 25 frames a second. Tests open channel
 * 1 and wait for a decoded picture. They then check paging, touch, closing, screenshots,
 * recording, sound, talk and PTZ through the grid's methods and through the commands and audio the
 * device stores. The public static helpers windowGrid, waitForPicture, written and
 * realPaceMicrophone also serve the other window tests.
 */
package com.lorbemex.suv.window;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.standInDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.decoder.AudioRecorder;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live window grid as the main screen builds and drives it, against a stand-in device; its
 * static helpers serve the other tests that drive windows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackWindowViewTest {
	/**
	 * addDevice keys devices by port; the device built in setUp answers on this one.
	 */
	private static final int PORT = 6200;

	private P2pClient.StandInDevice dvr;
	private Device device;
	private Activity activity;
	private LinearLayout dots;
	private PlaybackWindowView windows;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
		// The password must match the one given to addDevice, because the device refuses a wrong
		// user or password with -1000.
		device = standInDevice("Hall", P2pClient.HOST, PORT, "1234");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		dots = new LinearLayout(activity);
		windows = windowGrid(activity, dots);
	}

	/** Builds the window grid on an activity's screen, above its page dots, as the main screen does. */
	public static PlaybackWindowView windowGrid(Activity activity, LinearLayout dots) {
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		FrameLayout windowLayout = new FrameLayout(activity);
		// A height of 0 with weight 1 gives the window layout all the height left over by the dots
		// and controls below it.
		screen.addView(windowLayout, new LinearLayout.LayoutParams(-1, 0, 1));
		screen.addView(dots);
		RelativeLayout fullscreenControls = new RelativeLayout(activity);
		// The fullscreen controls start hidden and take no space.
		fullscreenControls.setVisibility(View.GONE);
		screen.addView(fullscreenControls);
		activity.setContentView(screen);

		PlaybackWindowView.loadResources();
		PlaybackWindowView windows = new PlaybackWindowView(activity, windowLayout, new ManagerCallback() {
			public void onWindowSelected() {
			}

			public void onWindowsPerPageChanged(int windowsPerPage) {
			}

			public void onLoginFailed(int channel) {
			}
		}, new FrameLayout(activity), dots, new LinearLayout(activity), fullscreenControls);
		windows.setChannelListener(device -> {
		});
		windows.setDisplayMode(2);
		windows.resumeCurrentPage();
		// Runs whatever was posted to the main looper during setup, so the caller gets a settled
		// grid.
		shadowOf(Looper.getMainLooper()).idle();
		return windows;
	}

	@After
	public void tearDown() throws Exception {
		// The windows are cleared before the reset, so they close their own channels first.
		windows.clearAllWindows();
		DeviceLayerTestSupport.reset();
	}

	/** Opens channel 1 in a free window and waits until its decoder has a picture. */
	private DisplayWindow openChannel() throws Exception {
		// The channel is expected in the selected window, which is read right after.
		assertTrue(windows.autoConnect(device, 1));
		DisplayWindow window = windows.selectedWindow;
		waitForPicture(window);
		return window;
	}

	/** Waits until a window's decoder has a picture. */
	public static void waitForPicture(DisplayWindow window) throws InterruptedException {
		// A 4 by 4 probe is enough because only copyToBitmap's result matters: 0 once a picture is
		// there, and -1 after the decoder is released, as the close test checks.
		Bitmap probe = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		waitUntil("the window decodes a picture", () -> window.decodeThread != null
				&& window.decodeThread.getDecoder() != null
				&& window.decodeThread.getDecoder().copyToBitmap(probe) == 0);
	}

	/** The first non-empty file under a folder and its subfolders whose name ends so, or null. */
	public static File written(File dir, String suffix) {
		File[] children = dir.listFiles();
		// listFiles gives null for a missing folder, which is treated as empty here.
		for (File child : children == null ? new File[0] : children) {
			File found = child.isDirectory() ? written(child, suffix)
					: child.getName().endsWith(suffix) && child.length() > 0 ? child : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A microphone that gives its samples at their real pace (8 kHz, 16 bit). */
	public static void realPaceMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// At 8 kHz and 16 bit the microphone gives 16 bytes per ms, so a read of 320
					// bytes sleeps 20 ms. The 1 ms floor stops reads under 16 bytes from returning
					// at once.
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					// An interrupt ends the wait with no bytes read.
					return 0;
				}
				return size;
			}
		});
	}

	@Test
	public void openedChannelShowsTheDevicesFrames() throws Exception {
		DisplayWindow window = openChannel();

		assertEquals(device, window.device);
		assertEquals(1, window.getChannel());
		// The device sends 1280-wide frames for stream index 0 and 640-wide frames for any other
		// index, so this shows that the window asked for a non-zero stream.
		assertEquals(640, window.getVideoWidth());
		assertTrue(windows.getConnectedChannels(device).contains(1));
	}

	@Test
	public void gridModesAndPagesShowTheirWindows() throws Exception {
		// Each pair is windows per page and the expected page and dot count. The counts fit 16
		// windows split into pages; for example, 9 per page gives 2 pages.
		int[][] modes = { { 4, 4 }, { 9, 2 }, { 16, 1 }, { 1, 16 } };
		for (int[] mode : modes) {
			windows.setWindowsPerPage(mode[0]);
			assertEquals(mode[1], windows.pagerAdapter.getCount());
			assertEquals(mode[1], dots.getChildCount());
		}
		windows.setWindowsPerPage(4);
		GridLayoutView firstPage = (GridLayoutView) windows.pageLayouts.get(0);
		// four windows, then the grid's overlay and drag indicator
		assertEquals(6, firstPage.getChildCount());
		windows.selectWindow(0);
		DisplayWindow window = openChannel();
		// The window opened after selecting window 0 must be the first child of the page.
		assertEquals(window.getContainer(), firstPage.getChildAt(0));

		windows.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// currentPage follows the pager once the looper has run the page change.
		assertEquals(1, windows.currentPage);
		// The dot of the page being shown is drawn from reddot.
		assertEquals(R.drawable.reddot, shadowOf(((ImageView) dots.getChildAt(1)).getBackground()).getCreatedFromResId());
		// the window left behind shows a still picture in place of its live view
		assertEquals(View.VISIBLE, window.snapshotView.getVisibility());
		assertEquals(View.GONE, window.glView.getVisibility());

		windows.viewPager.setCurrentItem(0);
		// Frames must flow again and the live view must be shown again.
		waitUntil("the window plays again", () -> window.frameCount > 2
				&& window.glView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, window.snapshotView.getVisibility());
	}

	@Test
	public void swipeWithinOneCellSelectsNoWindow() throws Exception {
		windows.setWindowsPerPage(4);
		windows.selectWindow(0);
		// the grid takes no swipe within 800 ms of the last one, and Robolectric's clock starts near 0
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View cell = ((GridLayoutView) windows.pageLayouts.get(0)).getChildAt(1);
		// Places the touch 5 px inside the cell's top-left corner.
		float x = cell.getLeft() + 5;
		float y = cell.getTop() + 5;
		long t = SystemClock.uptimeMillis();
		windows.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 160 px drag downward within 200 ms, starting in cell 1 of the first page.
		windows.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 160, 0));
		windows.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 160, 0));
		// The selection must stay at window 0.
		assertEquals(0, windows.selectedIndex);
	}

	@Test
	public void closedChannelReleasesItsDecoderAndWorker() throws Exception {
		DisplayWindow window = openChannel();
		// Both are held here so they can still be checked after closeChannel.
		DecoderThread decoding = window.decodeThread;
		VideoDecoder decoder = decoding.getDecoder();

		windows.closeChannel(device, 1);
		assertEquals(-1, decoder.copyToBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// The worker's executor stops after the close; the wait polls until it has terminated.
		waitUntil("the decoder's worker ends", () -> decoding.executor.isTerminated());
	}

	@Test
	public void screenshotsLeaveTheWindowTakingFrames() throws Exception {
		DisplayWindow window = openChannel();
		// 31 captures, one more than the 30 that the wait below checks against.
		for (int i = 0; i < 31; i++) {
			assertTrue(windows.captureScreen());
		}
		// The window must bring its pending count back under 30, which shows it takes frames again
		// after the captures.
		waitUntil("the window takes frames again", () -> window.decodeThread.pendingCount < 30);
	}

	@Test
	public void screenshotOfTheSelectedWindowIsSaved() throws Exception {
		openChannel();
		File fileDir = new File(new PushSettings(activity).getFileDir());

		assertTrue(windows.captureScreen());
		waitUntil("a screenshot is written", () -> written(fileDir, ".jpg") != null);
		File shot = written(fileDir, ".jpg");
		// The folder name joins the device name and the channel number.
		assertTrue(shot.getPath(), shot.getPath().contains("/Screenshot/Device HallChannel 1/"));
	}

	@Test
	public void recordingWritesTheFramesUntilStopped() throws Exception {
		DisplayWindow window = openChannel();
		File fileDir = new File(new PushSettings(activity).getFileDir());

		assertTrue(windows.toggleRecord());
		assertTrue(window.isRecording());
		waitUntil("frames are recorded", () -> written(fileDir, ".mp4") != null);
		File movie = written(fileDir, ".mp4");
		// Movies go under Record, while screenshots go under Screenshot.
		assertTrue(movie.getPath().contains("/Record/"));

		assertTrue(windows.toggleRecord());
		assertFalse(window.isRecording());
		// Once recording has stopped, later frames must not make the file grow.
		long recorded = movie.length();
		int frames = window.frameCount;
		waitUntil("more frames arrive", () -> window.frameCount > frames + 3);
		assertEquals(recorded, movie.length());
	}

	@Test
	public void soundOnPlaysTheDevicesAudioAndOffStopsIt() throws Exception {
		DisplayWindow window = openChannel();
		AtomicInteger played = new AtomicInteger();
		// Counts every byte written to any AudioTrack; each frame of device audio is 640 bytes of
		// silence (8000 × 2 / 25).
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));

		windows.toggleSound();
		assertTrue(window.isAudioEnabled());
		waitUntil("the device's audio is played", () -> played.get() > 0);

		windows.toggleSound();
		assertFalse(window.isAudioEnabled());
		// The first wait lets audio sent before the switch-off play out; only the count taken
		// after it must stay the same.
		int frames = window.frameCount;
		waitUntil("more frames arrive", () -> window.frameCount > frames + 3);
		int heard = played.get();
		int later = window.frameCount;
		waitUntil("more frames arrive", () -> window.frameCount > later + 3);
		assertEquals(heard, played.get());
	}

	@Test
	public void talkSendsTheMicrophoneToTheSelectedWindowsDevice() throws Exception {
		// Installed before the channel opens, so the talk below reads from it.
		realPaceMicrophone();
		DisplayWindow window = openChannel();
		assertFalse(windows.isTalkUnavailable());
		windows.toggleTalk();
		assertTrue(window.isIntercomEnabled());
		// The device stores every talk byte it receives.
		waitUntil("the device hears the microphone", () -> dvr.talkAudio.size() > 0);

		// another window cannot talk while this one does, nor can an empty one
		windows.setWindowsPerPage(4);
		windows.selectWindow(1);
		assertTrue(windows.isTalkUnavailable());
		windows.selectWindow(0);
		windows.toggleTalk();
		assertFalse(window.isIntercomEnabled());
		// Switching talk off must release the shared recorder.
		assertEquals(null, AudioRecorder.recorder);
		windows.selectWindow(1);
		// Window 1 is still empty, so talk stays unavailable there.
		assertTrue(windows.isTalkUnavailable());
	}

	@Test
	public void ptzPressAndReleaseReachTheDevice() throws Exception {
		openChannel();

		// Both calls must be accepted; the device stores each command as {channel, command,
		// value}.
		assertTrue(windows.ptzControl(1, 2));
		assertTrue(windows.ptzControl(1, 8));
		waitUntil("the device gets both commands", () -> dvr.ptzCommands.size() == 2);
		List<String> got = new ArrayList<String>();
		for (int[] command : dvr.ptzCommands) {
			got.add(command[0] + " " + command[1] + " " + command[2]);
		}
		// Checked with contains, because the test does not rely on the order in which the two
		// commands arrive.
		assertTrue(got.toString(), got.contains("1 1 2") && got.contains("1 1 8"));

		windows.selectWindow(1);
		// Window 1 holds no channel, so the PTZ command is refused.
		assertFalse(windows.ptzControl(1, 2));
	}
}
