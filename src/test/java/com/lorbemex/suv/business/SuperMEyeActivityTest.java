/*
 * Exercises the main screen under Robolectric by giving it the taps, long presses, Back keys and
 * dialog button clicks a user would, then checking chip selection, opened windows, started
 * screens, toasts and dialogs. It relies on MainScreenTestBase for screen, screenController,
 * device, dvr and settings, so startMainScreen must run before any view lookup. The helpers chain:
 * openChannel selects the device through tapHall and tapDevice only when it is not already
 * current, taps a channel chip and blocks in waitForPicture, so tests that need a live window
 * start from it. Timed behaviour such as the chips' double-tap wait and the side menu's slide is
 * advanced by idling the main looper, not by sleeping.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.realPaceMicrophone;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.waitForPicture;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.window.DisplayWindow;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: device and channel chips, toolbar, restore, side menu, settings page, Back. */
@RunWith(RobolectricTestRunner.class)
public class SuperMEyeActivityTest extends MainScreenTestBase {

	/** Taps the device chip "Hall", as the user selects the device. */
	private void tapHall() {
		// Index 0 is the chip whose selection makes SuperMEyeActivity.currentDevice the base
		// class's device, as the first test checks.
		tapDevice(0);
	}

	/**
	 * The key is the chip's position in the device grid, in the order devices were cached. After
	 * one click the chip holds its single-tap action for 300 ms, so the looper is idled that long;
	 * without it the selection is not applied yet and a following click would count as a double
	 * tap.
	 */
	private void tapDevice(int key) {
		chip(screen.deviceIconGrid, key).performClick();
		// a chip waits 300 ms for a second tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Selects Hall, taps the chip of a channel and waits until its window has a picture. */
	private DisplayWindow openChannel(int channel) throws Exception {
		// A second tap on a selected device deselects it, as the first test shows, so tapping Hall
		// again here would undo the selection the channel grid depends on.
		if (SuperMEyeActivity.currentDevice != device) {
			tapHall();
		}
		// Channels count from 1 but chips from 0, so channel 2 is chip 1.
		chip(screen.channelIconGrid, channel - 1).performClick();
		// The click makes the newly opened window the selected one, which is why its device and
		// channel can be checked straight away, before any picture arrives.
		DisplayWindow window = screen.windowController.getSelectedWindow();
		assertSame(device, window.device);
		assertEquals(channel, window.getChannel());
		waitForPicture(window);
		return window;
	}

	private View toolbarButton(int tag) {
		// Toolbar buttons are found by tag; findViewWithTag compares with equals, so the tag must
		// be an Integer. The tests use tag 0 for the screenshot, 1 for recording, 2 for sound, 3
		// for talk and 4 for the PTZ page.
		return screen.findViewById(R.id.controllayout).findViewWithTag(Integer.valueOf(tag));
	}

	/** Presses and releases Back. */
	private void back() {
		// Both halves of the key press are sent because Back is handled on release only if a press
		// preceded it; idling then runs whatever the handler posted, such as a dialog.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deviceChipTapSelectsDoubleTapOpensAllItsChannelsLongPressOpensItsDetails() throws Exception {
		startMainScreen();
		View hall = chip(screen.deviceIconGrid, 0);
		tapHall();
		assertTrue(hall.isSelected());
		assertSame(device, SuperMEyeActivity.currentDevice);
		assertEquals(4, chips(screen.channelIconGrid).getChildCount());
		tapHall();
		assertFalse(hall.isSelected());

		// Both clicks land before the looper is idled, so they fall inside one 300 ms wait and
		// count as a double tap, which opens every channel of the device, here 1 to 4.
		hall.performClick();
		hall.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(hall.isSelected());
		assertEquals(Arrays.asList(1, 2, 3, 4), screen.windowController.getConnectedChannels(device));
		for (int key = 0; key < 4; key++) {
			assertTrue(chip(screen.channelIconGrid, key).isSelected());
		}

		// A long press opens the device's details, passing its cache index 0 as the "device"
		// extra.
		hall.performLongClick();
		assertStarted(screen, DevManagerActivity.class, "device", 0);
		assertTrue("marked open in a window", DeviceCache.deletedFlags.get(0));
	}

	@Test
	public void onceTheSelectedDeviceIsDeletedADeviceTapStillSelectsOnlyThatDevice() throws Exception {
		// The two extra devices are cached after Hall, so Gate and Yard are chips 1 and 2.
		DeviceLayerTestSupport.cacheDevice("Gate", P2pClient.HOST, PORT + 1, "1234");
		DeviceLayerTestSupport.cacheDevice("Yard", P2pClient.HOST, PORT + 2, "1234");
		startMainScreen();
		tapDevice(2);
		DeviceCache.removeDevice(2);
		// Pausing and resuming, as a return from another screen would, makes the screen meet the
		// removed, still selected device.
		screenController.pause().resume();

		tapDevice(0);
		tapDevice(1);
		assertFalse(chip(screen.deviceIconGrid, 0).isSelected());
		assertTrue(chip(screen.deviceIconGrid, 1).isSelected());
	}

	@Test
	public void channelChipOpensAndClosesItsChannel() throws Exception {
		startMainScreen();
		DisplayWindow window = openChannel(2);
		assertTrue(chip(screen.channelIconGrid, 1).isSelected());

		// A second tap on a selected channel chip closes that channel's window instead of opening
		// another.
		chip(screen.channelIconGrid, 1).performClick();
		assertFalse(window.isConnected());
		assertTrue(screen.windowController.getConnectedChannels(device).isEmpty());
	}

	@Test
	public void moreThanSixteenChannelsOfferRangesAndAFullGridShowsTheWindowFullDialog() throws Exception {
		// Both the fake DVR and the cached device are set to 20 channels, more than the 16 a grid
		// of windows can hold.
		dvr.channelCount = 20;
		device.setChannel(20);
		startMainScreen();
		tapHall();
		View hall = chip(screen.deviceIconGrid, 0);
		// Hall is already selected by tapHall, so these two quick clicks form a double tap; with
		// 20 channels it offers ranges in a popup instead of opening every channel, 2 entries
		// here.
		hall.performClick();
		hall.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(screen.popupWindow.isShowing());
		assertEquals(2, screen.popupListView.getCount());

		shadowOf(screen.popupListView).performItemClick(0);
		assertFalse(screen.popupWindow.isShowing());
		// Choosing the first range fills the grid with 16 windows.
		assertEquals(16, screen.windowController.getConnectedChannels(device).size());

		// Chip 16 is channel 17; with all 16 windows in use it shows the window-full dialog and
		// leaves the chip unselected.
		chip(screen.channelIconGrid, 16).performClick();
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.window_full), shadowOf(full).getMessage().toString());
		assertFalse(chip(screen.channelIconGrid, 16).isSelected());
		assertFalse(screen.windowController.getConnectedChannels(device).contains(17));
	}

	@Test
	public void toolbarShootsAndRecordsTheSelectedWindow() throws Exception {
		startMainScreen();
		DisplayWindow window = openChannel(1);
		// Screenshots and recordings are written under the directory dbConfig names, where the
		// written helper looks for them.
		File fileDir = new File(screen.dbConfig.getFileDir());

		toolbarButton(0).performClick();
		// The file appears some time after the click, so the test polls for it rather than
		// checking at once.
		waitUntil("a screenshot is written", () -> written(fileDir, ".jpg") != null);
		toolbarButton(1).performClick();
		assertTrue(window.isRecording());
		waitUntil("the recording is written", () -> written(fileDir, ".mp4") != null);
		toolbarButton(1).performClick();
		assertFalse(window.isRecording());
	}

	@Test
	public void toolbarSoundTalkAndPtzReachTheSelectedWindowsDevice() throws Exception {
		realPaceMicrophone();
		startMainScreen();
		DisplayWindow window = openChannel(1);

		toolbarButton(2).performClick();
		assertTrue(window.isAudioEnabled());
		toolbarButton(3).performClick();
		assertTrue(window.isIntercomEnabled());
		waitUntil("the device hears the microphone", () -> dvr.talkAudio.size() > 0);
		toolbarButton(3).performClick();
		assertFalse(window.isIntercomEnabled());

		toolbarButton(4).performClick();
		// The PTZ page is the first child of controlPageLayout; the settings page is the second.
		ViewGroup ptzPage = (ViewGroup) screen.controlPageLayout.getChildAt(0);
		assertTrue(ptzPage.isShown());
		View left = ptzPage.findViewWithTag(Integer.valueOf(2));
		// The touch starts and ends at the same point 200 ms apart, a press and release that
		// should send one command on press and another on release.
		long t = SystemClock.uptimeMillis();
		left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		left.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1, 1, 0));
		waitUntil("the device gets the move and the stop", () -> dvr.ptzCommands.size() == 2);
		// deepToString renders each recorded command array as a list, so contains finds both
		// expected commands whatever their order.
		String got = Arrays.deepToString(dvr.ptzCommands.toArray());
		assertTrue(got, got.contains("[1, 1, 2]") && got.contains("[1, 1, 8]"));
	}

	@Test
	public void toolbarWithNoOpenWindowSaysSo() throws Exception {
		// With no window open, screenshot, recording and talk each answer with their own toast
		// instead of acting.
		startMainScreen();
		toolbarButton(0).performClick();
		assertEquals(screen.getString(R.string.screen_short_notice), ShadowToast.getTextOfLatestToast());
		toolbarButton(1).performClick();
		assertEquals(screen.getString(R.string.record_notice), ShadowToast.getTextOfLatestToast());
		toolbarButton(3).performClick();
		assertEquals(screen.getString(R.string.Toast_talk_no_operation), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastViewedChannelsAreRestoredAtTheNextStart() throws Exception {
		startMainScreen();
		openChannel(2);
		openChannel(4);
		// The selection index is taken before the full teardown so the restart can be compared
		// with it.
		int selected = screen.windowController.getSelectedIndex();
		// Pause, stop and destroy run the whole shutdown path, where the open channels are saved
		// for the next start.
		screenController.pause().stop().destroy();

		startMainScreen();
		assertEquals(Arrays.asList(2, 4), screen.windowController.getConnectedChannels(device));
		assertEquals(selected, screen.windowController.getSelectedIndex());
		// Channel 4 was opened last, so its window is the selected one after the restore too.
		assertEquals(4, screen.windowController.getSelectedWindow().getChannel());
		assertTrue("marked open in a window", DeviceCache.deletedFlags.get(0));
	}

	@Test
	public void savedChannelsOfTheWrongLengthOpenNothing() throws Exception {
		// The saved value lists devices and channels whose counts do not agree, and the screen
		// then opens no window rather than guessing.
		settings.setDevsAndChannels("Hall+Hall:1+2");
		startMainScreen();
		assertTrue(screen.windowController.getConnectedChannels(device).isEmpty());
	}

	@Test
	public void sideMenuEntriesOpenTheScreensTheyName() throws Exception {
		startMainScreen();
		openChannel(2);
		// The left header button opens the side menu with the cover laid over the content.
		screen.findViewById(R.id.head_left_btn).performClick();
		assertTrue(screen.leftLayout.isShown());
		assertTrue(screen.coverImage.isShown());

		// Each row holds a menu item id, the screen it must start or null when the click starts
		// none, then pairs of extra name and value. The channel extras are 2 because channel 2 is
		// open in the selected window.
		Object[][] entries = {
				{ R.id.menu_function0, FileManagerActivity.class },
				{ R.id.menu_function00, VideoSearchActivity.class, "record_search", 0, "channel", 2 },
				{ R.id.menu_function1, AlarmDetailActivity.class },
				{ R.id.menu_function2, LocalSetActivity.class },
				{ R.id.menu_function3, PushSetActivity.class, "push_config", 0, "chl", 2 },
				{ R.id.menu_function_remote, RemoteControllerActivity.class, RemoteControllerActivity.REMOTE_EXTRA, 0 },
				{ R.id.menu_function4, null },
				{ R.id.ycsz_xitongshezhi, SystemConfigActivity.class, "system_config", 0 },
				{ R.id.ycsz_tongdaoshezhi, ChannelSetActivity.class, "choose_device", 0, "choose_channel", 2 },
				{ R.id.ycsz_wangluoshezhi, NetworkConfigActivity.class, "network_config", 0 },
				{ R.id.menu_function5, null },
				{ R.id.phone_help, VersionHelpActivity.class },
				{ R.id.device_help, NvrHelpActivity.class } };
		// The items are clicked in turn with the menu left open, so each must still be shown when
		// its turn comes.
		for (Object[] entry : entries) {
			View item = screen.findViewById((Integer) entry[0]);
			assertTrue(item.isShown());
			item.performClick();
			if (entry[1] != null) {
				// Everything from index 2 on is passed as the name and value pairs assertStarted
				// checks.
				assertStarted(screen, (Class<?>) entry[1], Arrays.copyOfRange(entry, 2, entry.length));
			}
		}

		// image settings close the menu and open the image panel for the selected window
		screen.findViewById(R.id.ycsz_tuxiangshezhi).performClick();
		// One second of idling lets the menu's slide finish before its end state is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.playView.isShown());
		assertFalse(screen.coverImage.isShown());
		// A translation of 0 means the content has slid fully back into place.
		assertEquals(0f, screen.rightLayout.getTranslationX(), 0f);
	}

	@Test
	public void coverTapClosesTheSideMenu() throws Exception {
		startMainScreen();
		screen.findViewById(R.id.head_left_btn).performClick();
		screen.coverImage.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(screen.leftLayout.isShown());
		assertFalse(screen.coverImage.isShown());
		assertEquals(0f, screen.rightLayout.getTranslationX(), 0f);
		// from then on, turning the phone shows the windows full screen
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
	}

	@Test
	public void settingsPageItemsOpenTheScreensTheyName() throws Exception {
		startMainScreen();
		openChannel(3);
		screen.findViewById(R.id.head_right_btn).performClick();
		// The right header button shows the second child of controlPageLayout, the settings page.
		ViewGroup page = (ViewGroup) screen.controlPageLayout.getChildAt(1);
		assertTrue(page.isShown());

		// Row i is the item tagged i, holding the screen it must start and its extra pairs; the
		// channel is 3 because channel 3 is open. Tag 2 is null because it opens the image panel,
		// checked after the loop.
		Object[][] items = {
				{ FileManagerActivity.class },
				{ VideoSearchActivity.class, "record_search", 0, "channel", 3 },
				null,
				{ NetworkConfigActivity.class, "network_config", 0 },
				{ SystemConfigActivity.class, "system_config", 0 },
				{ AlarmDetailActivity.class },
				{ LocalSetActivity.class },
				{ PushSetActivity.class, "push_config", 0, "chl", 3 } };
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				page.findViewWithTag(Integer.valueOf(i)).performClick();
				assertStarted(screen, (Class<?>) items[i][0], Arrays.copyOfRange(items[i], 1, items[i].length));
			}
		}
		page.findViewWithTag(Integer.valueOf(2)).performClick();
		assertTrue(screen.playView.isShown());
	}

	@Test
	public void backClosesTheOpenPageThenAsksBeforeExiting() throws Exception {
		startMainScreen();
		toolbarButton(4).performClick();
		assertTrue(screen.controlPageLayout.getChildAt(0).isShown());
		back();
		assertFalse(screen.controlPageLayout.isShown());
		assertTrue(screen.devChannelLayout.isShown());

		screen.findViewById(R.id.head_right_btn).performClick();
		assertTrue(screen.controlPageLayout.getChildAt(1).isShown());
		back();
		assertFalse(screen.controlPageLayout.isShown());
		// The latest alert dialog is still the loading dialog from the restore, so closing the
		// page did not also ask to exit.
		assertSame("no dialog but the restore's spinner", screen.loadingDialog, ShadowAlertDialog.getLatestAlertDialog());

		// With no page open, Back now shows the exit question instead of leaving.
		back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(screen.getString(R.string.exit_dialog_message), shadowOf(exit).getMessage().toString());
		assertFalse(screen.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withNoDeviceTheAddDeviceDialogOpensTheDeviceManagerOrLeaves() throws Exception {
		// Removing the only cached device makes the screen open with no device at all.
		DeviceCache.removeDevice(0);
		startMainScreen();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.add_device_dialog), shadowOf(add).getMessage().toString());
		// The dialog cannot be cancelled, so the user must pick one of its two buttons.
		assertFalse(shadowOf(add).isCancelable());
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The device manager is started without a "device" extra, unlike the long press on a chip.
		assertFalse(assertStarted(screen, DevManagerActivity.class).hasExtra("device"));

		// back from the device manager with still no device
		screenController.pause().resume();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
