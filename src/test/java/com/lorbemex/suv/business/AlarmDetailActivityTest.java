/*
 * Drives the alarm history screen under Robolectric against the server of CloudTestBase. Each test
 * registers a phone, subscribes devices, seeds alarms on the server, builds the activity and waits
 * for its load toast. The assertions then read the grouped list back through shown(), which
 * flattens each group into its title followed by its rows. The first test covers listing by date,
 * tapping, selection across regrouping, deletion and an incremental pull. The second checks the
 * fifty-alarm page and the resume from the next alarm.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.row;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device.AlarmLog;
import com.lorbemex.suv.device.AlarmLogStore;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailActivityTest extends CloudTestBase {
	/**
	 * Runs both before and after each test, so every test starts with an empty device layer and
	 * leaves none for the next class.
	 */
	@Before
	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void showsTheServersAlarmsByDateAndDeletesTheSelectedOnes() {
		// The registered uid becomes the settings' user, so the screen's request is made for this
		// phone.
		int uid = registerPhone("700820");
		settings.setUserId(uid);
		// Only D0 is cached locally as Hall. D9 is subscribed on the server but has no local
		// device, and none of its alarms appear in the lists asserted below.
		cachePushDevice("Hall", "00AA11BB22D0", false);
		subscribe(uid, "00AA11BB22D0", 15L, 0xfe);
		subscribe(uid, "00AA11BB22D9", 15L, 0xfe);
		// An hour back keeps this alarm before the later pull's time; its date is always computed
		// with date() rather than assumed to be the current day.
		long today = System.currentTimeMillis() - 3600 * 1000L;
		// Noon two days back puts old and old + 60000 (12:00 and 12:01) on the same calendar day,
		// so both land in one date group.
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, -2);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		long old = noon.getTimeInMillis();
		// Judging by the asserted rows, the second argument is shown as the channel and the third
		// picks the type: 2 gives motion_detect, 8 switch_quantity_probe and 5 video_tamper.
		server.addAlarm("00AA11BB22D0", 1, 2, old);
		server.addAlarm("00AA11BB22D0", 3, 8, old + 60000);
		server.addAlarm("00AA11BB22D0", 2, 5, today);
		// a device that is not in the list
		server.addAlarm("00AA11BB22D9", 1, 2, today);

		// setup() runs create, start and resume, but the alarms arrive asynchronously, so the list
		// is read only after the result toast appears.
		AlarmDetailActivity activity = Robolectric.buildActivity(AlarmDetailActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		// Within the old date, channel 3 (12:01) comes before channel 1 (12:00), so rows are
		// ordered newest first as well as groups.
		assertEquals(activity.getString(R.string.get_alarm_info_succeed), ShadowToast.getTextOfLatestToast());
		// newest day first
		assertEquals(Arrays.asList(date(today), "Hall 2 " + activity.getString(R.string.video_tamper),
				date(old), "Hall 3 " + activity.getString(R.string.switch_quantity_probe),
				"Hall 1 " + activity.getString(R.string.motion_detect)), shown(activity));

		// a tap shows the alarm and marks it read
		rowList(activity, 0).performItemClick(null, 0, 0);
		// Group 0's first row is today's channel 2 alarm, and its dialog text must name the
		// device.
		assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
				.getText().toString().contains("Hall"));
		// The read flag is checked by reloading the local alarmlog.xml store, which shows the tap
		// wrote through to storage.
		assertTrue(new AlarmLogStore(context, "alarmlog.xml").load().stream().anyMatch(a -> ((AlarmLog) a).isRead()));

		// In edit mode, tapping group 1's first row (the old channel 3 alarm) selects it instead
		// of opening it, and the delete label shows the count (1).
		activity.editButton.performClick();
		rowList(activity, 1).performItemClick(null, 0, 0);
		assertEquals(activity.getString(R.string.delete) + "(1)", activity.deleteText.getText().toString());
		// regrouped by type while editing, the selection stays shown
		tab(activity, 2).performClick();
		// Tab 2 groups by type. The switch_quantity_probe group holds only the selected alarm, so
		// it must show selected_log, while the motion_detect row keeps selectable_log.
		assertEquals(R.drawable.selected_log, selectMark(activity, activity.getString(R.string.switch_quantity_probe)));
		assertEquals(R.drawable.selectable_log, selectMark(activity, activity.getString(R.string.motion_detect)));

		// After deleting, the test goes back to tab 0 so the expected list can be compared in date
		// order.
		activity.deleteLayout.performClick();
		tab(activity, 0).performClick();
		assertEquals(Arrays.asList(date(today), "Hall 2 " + activity.getString(R.string.video_tamper),
				date(old), "Hall 1 " + activity.getString(R.string.motion_detect)), shown(activity));
		// The store keeps the two remaining alarms after the delete.
		assertEquals(2, new AlarmLogStore(context, "alarmlog.xml").load().size());
		// Leaving edit mode after the delete brings the edit button back.
		assertEquals(View.VISIBLE, activity.editButton.getVisibility());

		// a pull asks only for what came after the last answer
		long later = System.currentTimeMillis();
		server.addAlarm("00AA11BB22D0", 4, 3, later);
		// The toast count is taken before the refresh, so the await below waits for this refresh's
		// own toast and not an older one.
		int toasts = ShadowToast.shownToastCount();
		// Spins until the clock has moved past later, so the new alarm's time is strictly in the
		// past when onRefresh runs.
		while (System.currentTimeMillis() <= later) {
			Thread.yield();
		}
		activity.onRefresh();
		await(() -> ShadowToast.shownToastCount() > toasts);
		List<String> expected = new ArrayList<String>(
				Arrays.asList(date(later), "Hall 4 " + activity.getString(R.string.video_sight_loss)));
		// If midnight fell between today and later, the new alarm gets its own date group above
		// today's. Otherwise it joins today's group and that title appears once. In both cases the
		// older rows must appear exactly once.
		if (!date(today).equals(date(later))) {
			expected.add(date(today));
		}
		expected.addAll(Arrays.asList("Hall 2 " + activity.getString(R.string.video_tamper),
				date(old), "Hall 1 " + activity.getString(R.string.motion_detect)));
		assertEquals(expected, shown(activity));
	}

	@Test
	public void moreThanFiftyAlarmsShowFiftyAndARefreshResumesFromTheNextOne() {
		int uid = registerPhone("700830");
		settings.setUserId(uid);
		cachePushDevice("Hall", "00AA11BB22D1", false);
		subscribe(uid, "00AA11BB22D1", 15L, 0xfe);
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, -1);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		// Fifty type-5 alarms one second apart from 12:00:00, then the 51st, of type 8, at
		// 12:00:50, the newest of all.
		for (int i = 0; i < 50; i++) {
			server.addAlarm("00AA11BB22D1", 2, 5, noon.getTimeInMillis() + i * 1000);
		}
		server.addAlarm("00AA11BB22D1", 3, 8, noon.getTimeInMillis() + 50 * 1000);

		// the server answers 50 and the time of the next one, which the list keeps for its next load
		AlarmDetailActivity activity = Robolectric.buildActivity(AlarmDetailActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		List<String> first = shown(activity);
		// One date title plus fifty rows, and the newest row is type 5, so the 12:00:50 alarm was
		// left out of the first page.
		assertEquals(1 + 50, first.size());
		assertEquals("Hall 2 " + activity.getString(R.string.video_tamper), first.get(1));

		int toasts = ShadowToast.shownToastCount();
		activity.onRefresh();
		await(() -> ShadowToast.shownToastCount() > toasts);
		List<String> next = shown(activity);
		// The refresh adds exactly one row, the 12:00:50 alarm, which as the newest becomes the
		// group's first row.
		assertEquals(1 + 51, next.size());
		assertEquals("Hall 3 " + activity.getString(R.string.switch_quantity_probe), next.get(1));
	}

	private static String date(long time) {
		// Uses the default time zone like the Calendar values above, so a date matches the
		// yyyy-MM-dd group titles.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** Each group's title, then its rows as "device channel type". */
	private static List<String> shown(AlarmDetailActivity activity) {
		List<String> shown = new ArrayList<String>();
		for (int g = 0; g < activity.contentLayout.getChildCount(); g++) {
			View group = activity.contentLayout.getChildAt(g);
			shown.add(((TextView) group.findViewById(R.id.listTitle)).getText().toString());
			ListView rows = (ListView) group.findViewById(R.id.listContent);
			for (int r = 0; r < rows.getAdapter().getCount(); r++) {
				// For example, the summary "12:01 Hall Channel:3 Switch probe" becomes "Hall 3
				// Switch probe": the time is dropped, non-digits are stripped from the channel,
				// and multi-word types are rejoined.
				String[] summary = ((TextView) row(rows, r).findViewById(R.id.summary)).getText().toString().trim().split(" +");
				// time, device, "Channel:n", type
				shown.add(summary[1] + " " + summary[2].replaceAll("\\D", "") + " "
						+ String.join(" ", Arrays.copyOfRange(summary, 3, summary.length)));
			}
		}
		return shown;
	}

	private static ListView rowList(AlarmDetailActivity activity, int group) {
		// The group index follows the tab currently shown, so the same index names a different
		// group after a regroup.
		return (ListView) activity.contentLayout.getChildAt(group).findViewById(R.id.listContent);
	}

	/** The bottom bar's tab: 0 time, 1 device, 2 type. */
	private static View tab(AlarmDetailActivity activity, int index) {
		// The bottom view's first child holds the tabs in order.
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom)).getChildAt(0);
		return bar.getChildAt(index);
	}

	/** The selection mark's drawable on the first row of the group with the title. */
	private static int selectMark(AlarmDetailActivity activity, String title) {
		for (int g = 0; g < activity.contentLayout.getChildCount(); g++) {
			View group = activity.contentLayout.getChildAt(g);
			if (title.equals(((TextView) group.findViewById(R.id.listTitle)).getText().toString())) {
				ListView rows = (ListView) group.findViewById(R.id.listContent);
				// getCreatedFromResId gives the resource the background was loaded from; a missing
				// background yields 0, which matches neither mark.
				Drawable mark = row(rows, 0).findViewById(R.id.select).getBackground();
				return mark == null ? 0 : shadowOf(mark).getCreatedFromResId();
			}
		}
		// A title with no group fails the test instead of returning a mark.
		throw new AssertionError("no group " + title);
	}
}
