/*
 * Tests the version help screen and the update flow against the update server CloudTestBase
 * provides, with proxyToServer routing the screen's requests to it. The update tests share one
 * path: clickUpdateNow offers version 1.0.1, accepts it and captures the service start intent; run
 * then starts AppUpdata.UpdateService with that intent; await waits until the service stops
 * itself. Notification text, the downloaded file's length and AppUpdata's static flags show the
 * outcome, and a test may change the server between the capture and the run, as the failure test
 * does.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.business.views.AppUpdata;
import com.lorbemex.suv.device.PushSettings;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionHelpActivityTest extends CloudTestBase {
	private VersionHelpActivity activity;

	@Before
	public void openScreen() {
		// Requests must already be routed to the server when the activity is built, since the
		// version check goes out from it.
		proxyToServer();
		activity = Robolectric.buildActivity(VersionHelpActivity.class).setup().get();
	}

	@Test
	public void showsTheVersionAndOpensTheHelpWhoseButtonsCloseIt() {
		// V1.0.0 is the installed version the update checks compare against: 1.0.1 is offered as
		// newer, 1.0.0 counts as up to date.
		assertEquals("Current version: V1.0.0", text(activity, R.id.version_this));

		activity.findViewById(R.id.helper_act).performClick();
		Intent help = assertStarted(activity, HelpActivity.class);
		// A finished activity cannot be reused, so each button gets a fresh HelpActivity built
		// from the same captured intent.
		for (int button : new int[] {R.id.help_close, R.id.help_back}) {
			HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
			screen.findViewById(button).performClick();
			assertTrue(screen.isFinishing());
		}

		activity.findViewById(R.id.help_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateNowDownloadsTheNewVersionThroughTheService() {
		AppUpdata.UpdateService service = run(clickUpdateNow());
		await(() -> shadowOf(service).isStoppedBySelf());

		assertEquals(context.getString(R.string.download_complete_click_to_install), notificationText());
		// The file should hold the whole download from the server, 64 * 1024 = 65536 bytes.
		assertEquals(64 * 1024, apk().length());
	}

	@Test
	public void aFailedDownloadSaysSo() {
		Intent start = clickUpdateNow();
		// The server is stopped after the start intent is captured but before the service runs, so
		// the download itself fails.
		server.stop();
		AppUpdata.UpdateService service = run(start);
		await(() -> shadowOf(service).isStoppedBySelf());

		assertEquals(context.getString(R.string.download_fail), notificationText());
	}

	@Test
	public void swipingTheNotificationAwayCancelsTheDownload() {
		Intent start = clickUpdateNow();
		// This broadcast is the one the notification's removal sends; receiving it sets
		// AppUpdata.cancelled before the service starts.
		context.sendBroadcast(new Intent("com.lorbemex.suv.business.views.AppUpdata.UpdataReceive"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppUpdata.cancelled);

		run(start);
		await(() -> !AppUpdata.downloading);
		assertEquals(0, notifications().getActiveNotifications().length);
		// File.length gives 0 both for an empty file and for one that does not exist, so either
		// way nothing was kept.
		assertEquals(0, apk().length());
	}

	@Test
	public void laterStopsTheAutomaticCheck() {
		server.setUpdateVersion("2.0.0");
		assertFalse(new PushSettings(context).isCheckedShowed());
		// Choosing "later" in the offer sets the flag in PushSettings that turns the automatic
		// check off.
		checkForUpdate().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(new PushSettings(context).isCheckedShowed());
	}

	@Test
	public void anUpToDateVersionSaysSo() {
		server.setUpdateVersion("1.0.0");
		activity.findViewById(R.id.check_version).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(context.getString(R.string.up_to_data), ShadowToast.getTextOfLatestToast());
		assertFalse(spinner.isShowing());
		// The spinner is still the latest alert dialog, so no offer dialog was created after it.
		assertEquals(spinner, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnreachableUpdateServerShowsTheFailure() throws Exception {
		// Opening and closing a socket on port 0 yields a free port with no listener once the try
		// block ends, so every request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxyTo(closed.getLocalPort());
		}
		activity.findViewById(R.id.check_version).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(context.getString(R.string.get_info_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(spinner.isShowing());
	}

	@Test
	public void versionsCompareNumberByNumber() {
		// Parts are compared as numbers: 10 beats 9 in "1.0.10", though "1.0.10" sorts before
		// "1.0.9" as text; equal versions are not newer.
		assertTrue(AppUpdata.isNewerVersion("1.0.10", "1.0.9"));
		assertTrue(AppUpdata.isNewerVersion("1.1.0", "1.0.9"));
		assertFalse(AppUpdata.isNewerVersion("0.9.9", "1.0.0"));
		assertFalse(AppUpdata.isNewerVersion("1.0.0", "1.0.0"));
	}

	/** Offers the stand-in's newer version, clicks "now" and returns the service start it makes. */
	private Intent clickUpdateNow() {
		// External storage must read as mounted, since the download is written there, as apk()
		// shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.setUpdateVersion("1.0.1");
		AlertDialog offer = checkForUpdate();
		assertEquals("Version 1.0.1 is available.", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(context.getString(R.string.already_download_background), ShadowToast.getTextOfLatestToast());
		// Robolectric records the service start instead of running it, so the test must run the
		// service itself.
		Intent start = shadowOf(context).getNextStartedService();
		assertEquals(AppUpdata.UpdateService.class.getName(), start.getComponent().getClassName());
		return start;
	}

	/** Runs the service as the system does for the start. */
	private static AppUpdata.UpdateService run(Intent start) {
		// The start is given flags 0 and start id 1, as a first start would have.
		return Robolectric.buildService(AppUpdata.UpdateService.class, start).create().startCommand(0, 1).get();
	}

	private File apk() {
		// The download is saved as the app's name plus ".apk" in the external storage directory.
		return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + ".apk");
	}

	/** Clicks the check button and waits for the offer of the stand-in's newer version. */
	private AlertDialog checkForUpdate() {
		activity.findViewById(R.id.check_version).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// Until the offer appears, the spinner is itself the latest alert dialog, so waiting for
		// that to change waits for the answer.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != spinner);
		assertFalse(spinner.isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals(context.getString(R.string.version_upgrade), shadowOf(offer).getTitle().toString());
		return offer;
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String notificationText() {
		// The service posts its notification with id 0, and assertNotNull fails clearly if none
		// was posted.
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertNotNull(notification);
		return String.valueOf(shadowOf(notification).getContentText());
	}
}
