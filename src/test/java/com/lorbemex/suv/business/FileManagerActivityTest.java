/*
 * Before each test a window grid on a plain host activity connects to a P2pClient device on two
 * channels and takes a screenshot and a short recording on each. This leaves one date folder
 * holding Screenshot and Record type folders, each with a folder per device and channel. Tests
 * open FileManagerActivity, tap a type cell, and build FileViewActivity from the intent that tap
 * started. They then check lists, thumbnails, view intents and deletes against the files on disk.
 * fileIn finds files under the first date folder, and clickItem idles the main looper so posted
 * work runs before the checks.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.standInDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.waitForPicture;
import static com.lorbemex.suv.window.PlaybackWindowViewTest.windowGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.business.views.FileItem;
import com.lorbemex.suv.business.views.FileGridAdapter;
import com.lorbemex.suv.business.views.TitledFileView;
import com.lorbemex.suv.business.views.TitledGridView;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.window.PlaybackWindowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The file manager and its file view over a screenshot and a recording of two channels, saved
 * through the main screen's window grid from a stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
	/**
	 * The device is registered on this port, and the saved Hall device points to it.
	 */
	private static final int PORT = 6210;
	/**
	 * Folder names and item titles join "Device", the device name, "Channel" and the number, as
	 * the setup builds them.
	 */
	private static final String CHANNEL_1 = "Device HallChannel 1";
	private static final String CHANNEL_2 = "Device HallChannel 2";

	private String root;
	/**
	 * Name of the single date folder, read at the end of setup.
	 */
	private String date;

	@Before
	public void saveShotsAndRecordings() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(PORT, "admin", "1234");
		Device device = standInDevice("Hall", P2pClient.HOST, PORT, "1234");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PlaybackWindowView windows = windowGrid(host, new LinearLayout(host));
		windows.setWindowsPerPage(4);
		root = new PushSettings(host).getFileDir();
		for (int channel = 1; channel <= 2; channel++) {
			// Each channel is connected in the selected window, and a picture must arrive before a
			// capture or recording can save anything.
			assertTrue(windows.autoConnect(device, channel));
			waitForPicture(windows.getSelectedWindow());
			assertTrue(windows.captureScreen());
			assertTrue(windows.toggleRecord());
			String folder = "Device HallChannel " + channel;
			// The wait also requires a non-empty recording, since the record file can exist before
			// any data is written to it.
			waitUntil("channel " + channel + "'s files are written",
					() -> fileIn("Screenshot", folder) != null && fileIn("Record", folder) != null
							&& fileIn("Record", folder).length() > 0);
			// The second toggle stops the recording.
			assertTrue(windows.toggleRecord());
		}
		// Clearing the windows and resetting the device layer closes the connections before the
		// tests run.
		windows.clearAllWindows();
		DeviceLayerTestSupport.reset();
		// Taking list()[0] relies on every file having been saved under a single date.
		date = new File(root).list()[0];
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	/** The one file of a type folder's device and channel folder, or null. */
	private File fileIn(String type, String folder) {
		// Returns null while no date folder exists yet, so a wait condition keeps polling instead
		// of throwing.
		File[] dates = new File(root).listFiles();
		if (dates == null || dates.length == 0)
			return null;
		File[] files = new File(dates[0], type + "/" + folder).listFiles();
		// listFiles returns null for a folder that does not exist, and both that case and an empty
		// folder give null.
		return files == null || files.length == 0 ? null : files[0];
	}

	private static FileManagerActivity openManager() {
		return Robolectric.buildActivity(FileManagerActivity.class).setup().get();
	}

	/** Taps a type cell of the date's grid and opens the file view it asks for. */
	private static FileViewActivity openType(FileManagerActivity manager, int cell) {
		// Cell 0 opens the Record type and cell 1 the Screenshot type, as the paths in the tests
		// show.
		clickItem(((TitledGridView) manager.gridViews.get(0)).getView().findViewById(R.id.grid_titled), cell);
		// The manager only starts an intent, so the file view is built from that intent in order
		// to see the same extras.
		Intent intent = assertStarted(manager, FileViewActivity.class);
		return Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
	}

	private static void clickItem(View grid, int position) {
		AdapterView<?> view = (AdapterView<?>) grid;
		// The click is given a null view; idling afterwards runs whatever the listener posted.
		view.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void longClickItem(View grid, int position) {
		AdapterView<?> view = (AdapterView<?>) grid;
		// The long-click listener is called directly; it puts that item into selection, which
		// shows the delete bar.
		view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
	}

	private static void confirmDelete() {
		// The latest alert must be showing. It is confirmed, then the looper is idled so the
		// delete's posted work completes.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void managerListsTheDateWithBothTypesAndOpensOne() {
		FileManagerActivity manager = openManager();

		// One date folder gives one titled grid, and its two cells are the two type folders.
		assertEquals(1, manager.gridViews.size());
		TitledGridView grid = (TitledGridView) manager.gridViews.get(0);
		assertEquals(date, grid.getTitle());
		AdapterView<?> cells = (AdapterView<?>) grid.getView().findViewById(R.id.grid_titled);
		assertEquals(2, cells.getCount());

		FileViewActivity files = openType(manager, 1);
		// Cell 1 maps to the date's Screenshot folder, and that path is what the file view is
		// given.
		assertEquals(root + date + "/Screenshot/", files.path);
	}

	@Test
	public void fileViewShowsEachChannelsFilesWithThumbnailsAndOpensThem() throws Exception {
		FileViewActivity shots = openType(openManager(), 1);

		// The file view holds one item per device-and-channel folder, in channel order.
		assertEquals(2, shots.items.size());
		TitledFileView first = shots.items.get(0);
		assertEquals(CHANNEL_1, first.getTitle());
		assertEquals(CHANNEL_2, shots.items.get(1).getTitle());
		TextView title = (TextView) first.getView().findViewById(R.id.titleoffileview);
		// The title appends two spaces and the file count in parentheses.
		assertEquals(CHANNEL_1 + "  (1)", title.getText().toString());
		AdapterView<?> grid = (AdapterView<?>) first.getView().findViewById(R.id.grid);
		// Idling 200 ms lets the grid lay out its cells; the thumbnail itself arrives later, hence
		// the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.iconofgriditem);
		waitUntil("the thumbnail is shown", () -> icon.getDrawable() != null);
		// The video marker is hidden for a picture and shown for a recording.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.videoofgriditem).getVisibility());

		clickItem(grid, 0);
		Intent view = shadowOf(shots).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(Uri.fromFile(fileIn("Screenshot", CHANNEL_1)), view.getData());

		// a title tap folds its files away
		title.performClick();
		assertEquals(View.GONE, grid.getVisibility());

		FileViewActivity records = openType(openManager(), 0);
		// Item 1 is channel 2, so the tap must open channel 2's recording.
		AdapterView<?> videos = (AdapterView<?>) records.items.get(1).getView().findViewById(R.id.grid);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.videoofgriditem).getVisibility());
		clickItem(videos, 0);
		view = shadowOf(records).getNextStartedActivity();
		assertEquals("video/*", view.getType());
		assertEquals(Uri.fromFile(fileIn("Record", CHANNEL_2)), view.getData());
	}

	@Test
	public void aReusedCellShowsOnlyItsOwnFilesThumbnail() throws Exception {
		FileViewActivity shots = openType(openManager(), 1);
		// An adapter built outside the screen gives direct control over cell reuse through
		// getView's convertView argument.
		FileGridAdapter files = new FileGridAdapter(shots, Arrays.asList(new FileItem(fileIn("Screenshot", CHANNEL_1).getPath(), true),
				new FileItem(fileIn("Screenshot", CHANNEL_2).getPath(), true)));
		View cell = files.getView(0, null, null);
		ImageView icon = (ImageView) cell.findViewById(R.id.iconofgriditem);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitUntil("the first thumbnail is shown", () -> icon.getDrawable() != null);
		Drawable first = icon.getDrawable();

		// scrolled on to the second file, whose thumbnail is still to be decoded, and back
		files.getView(1, cell, null);
		// Rebinding the cell to another file clears its icon at once, so the previous thumbnail is
		// not shown against the wrong file.
		assertNull(icon.getDrawable());
		files.getView(0, cell, null);
		// A fresh cell for file 1 is queued after the rebound cell's decode.
		ImageView second = (ImageView) files.getView(1, null, null).findViewById(R.id.iconofgriditem);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// the decodes run in turn, so the reused cell's is done before this one
		waitUntil("the second thumbnail is shown", () -> second.getDrawable() != null);
		// The cell rebound to file 0 shows the same Bitmap object as before, so its first decode
		// is reused rather than made anew.
		assertSame(((BitmapDrawable) first).getBitmap(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	@Test
	public void deletingAFoldersLastFileRemovesItFromDiskAndScreen() {
		FileViewActivity shots = openType(openManager(), 1);
		File shot = fileIn("Screenshot", CHANNEL_1);
		View channel1 = shots.items.get(0).getView();

		// A long click selects the only screenshot of channel 1, and the delete bar shows a count
		// of 1.
		longClickItem(channel1.findViewById(R.id.grid), 0);
		assertEquals(View.VISIBLE, shots.deleteBar.getVisibility());
		assertEquals("Delete（1）", shots.deleteButton.getText().toString());
		shots.deleteButton.performClick();
		confirmDelete();

		// Deleting a folder's last file also deletes the folder, and removes its item and view
		// from the screen.
		assertFalse(shot.exists());
		assertFalse(shot.getParentFile().exists());
		assertNotNull(fileIn("Screenshot", CHANNEL_2));
		assertEquals(1, shots.items.size());
		assertNull(channel1.getParent());
		assertEquals(CHANNEL_2, shots.items.get(0).getTitle());
		// Delete mode ends once the delete is done.
		assertEquals(View.GONE, shots.deleteBar.getVisibility());
	}

	@Test
	public void selectAllThenDeleteEmptiesTheDate() {
		FileManagerActivity manager = openManager();
		View gridView = ((TitledGridView) manager.gridViews.get(0)).getView();

		// Edit mode comes first; select all then counts both type cells.
		manager.findViewById(R.id.file_manager_edit).performClick();
		manager.selectAllButton.performClick();
		assertEquals("Delete（2）", manager.deleteButton.getText().toString());
		manager.deleteButton.performClick();
		confirmDelete();

		// Deleting both types deletes the date folder itself, and its grid leaves the screen.
		assertFalse(new File(root + date).exists());
		assertTrue(manager.gridViews.isEmpty());
		assertNull(gridView.getParent());
	}

	@Test
	public void deleteWithNothingSelectedDeletesNothing() {
		FileManagerActivity manager = openManager();
		manager.findViewById(R.id.file_manager_edit).performClick();
		manager.deleteButton.performClick();
		// With nothing selected, a toast is shown and no confirm dialog is created.
		assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		FileViewActivity shots = openType(openManager(), 1);
		shots.findViewById(R.id.file_view_edit).performClick();
		shots.deleteButton.performClick();
		// The second toast comes from the file view, and its items and the files on disk stay
		// unchanged.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, shots.items.size());
		assertNotNull(fileIn("Screenshot", CHANNEL_1));
		assertNotNull(fileIn("Record", CHANNEL_1));
	}
}
