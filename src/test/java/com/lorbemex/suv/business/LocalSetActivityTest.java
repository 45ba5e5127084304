/*
 * Opens LocalSetActivity, taps each setting row and chooses an option with pick, then checks both
 * the settings from CloudTestBase and the labels a fresh screen shows. Turning the push row on
 * binds with the push platform and registers with the alarm server; the tests await the resulting
 * toast. One test removes the active network so the bind times out.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local settings screen, opened from the side menu; push is turned on against the cloud server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocalSetActivityTest extends CloudTestBase {

	/**
	 * Each call builds a new activity, so its labels reflect what the settings hold at that
	 * moment.
	 */
	private LocalSetActivity open() {
		return Robolectric.buildActivity(LocalSetActivity.class).setup().get();
	}

	@Test
	public void eachPickIsWrittenToTheSettings() {
		LocalSetActivity activity = open();
		assertEquals(activity.getString(R.string.landscape_stream), text(activity, R.id.StreamMode));
		activity.findViewById(R.id.recode_channel_show).performClick();
		pick(1);
		activity.findViewById(R.id.preview_show).performClick();
		pick(0);
		activity.findViewById(R.id.StreamMode).performClick();
		pick(0);
		activity.findViewById(R.id.alarm_mode_show).performClick();
		pick(1);

		// The picks map as follows: index 1 on the record row gives auto open, 0 on preview gives
		// -1, 0 on stream mode gives 0, and 1 on alarm mode gives notify style 1.
		assertTrue(settings.isAutoOpen());
		assertEquals(-1, settings.getTileOrDraw());
		assertEquals(0, settings.getStreamMode());
		assertEquals(1, settings.getNotifyStyle());
		// A second screen reads the same settings and shows the matching label for each row.
		LocalSetActivity again = open();
		assertEquals(activity.getString(R.string.xml_alarmOpen), text(again, R.id.recode_channel_show));
		assertEquals(activity.getString(R.string.tile), text(again, R.id.preview_show));
		assertEquals(activity.getString(R.string.sub_stream), text(again, R.id.StreamMode));
		assertEquals(activity.getString(R.string.requisition), text(again, R.id.alarm_mode_show));
	}

	@Test
	public void pushTurnedOnBindsAndRegistersWithTheAlarmServer() {
		LocalSetActivity activity = open();
		activity.findViewById(R.id.accept_push_show).performClick();
		pick(0);
		// Choosing option 0 turns push off, and the setting reads false right after the pick.
		assertFalse(settings.isPushAccepted());

		activity.findViewById(R.id.accept_push_show).performClick();
		pick(1);
		// Option 1 binds with the push platform and then registers; the success toast marks both
		// steps as done.
		await(() -> toastShown(R.string.push_set_succeed));
		assertTrue(settings.isPushAccepted());
		assertNotEquals("", settings.getPlatUserId());
		// The saved user id is the one the server returns for the new platform user id.
		assertEquals(registerPhone(settings.getPlatUserId()), settings.getUserId());
		assertEquals(activity.getString(R.string.xml_alarmOpen), text(activity, R.id.accept_push_show));
	}

	@Test
	public void pushBindThatNeverComesIsShownAsOff() {
		// With no active network the bind never gets an answer.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LocalSetActivity activity = open();
		activity.findViewById(R.id.accept_push_show).performClick();
		pick(0);
		activity.findViewById(R.id.accept_push_show).performClick();
		pick(1);
		// Advancing the clock by 5 seconds lets the bind time out; the row then shows the closed
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		await(() -> toastShown(R.string.bindpushplat_outtime));
		assertEquals(activity.getString(R.string.xml_alarmClose), text(activity, R.id.accept_push_show));
	}
}
