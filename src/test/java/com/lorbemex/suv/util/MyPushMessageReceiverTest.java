/*
 * Checks how the app's push receiver turns push-service message broadcasts into an alarm popup or
 * a status-bar notification. Each test caches a device with cachePushDevice, sends a message
 * broadcast through the helpers below and idles the main looper so the receiver handles it. It
 * then reads the receiver's static fields and Robolectric's shadows. The popup state lives in
 * those static fields, so reset clears them around every test.
 */
package com.lorbemex.suv.util;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.lorbemex.suv.business.SuperMEyeActivity;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alarm messages from the push service, as the manifest's receiver gets them. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {
	/**
	 * Robolectric's application, used both to send the broadcasts and to read back settings,
	 * strings and shadows.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before and after each test because the receiver keeps its window manager, popup,
	 * clicked device and button receiver in static fields that would otherwise carry into the next
	 * test; clickedChannel starts at -1 so the click test's check for 3 shows that the click set
	 * it.
	 */
	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
		MyPushMessageReceiver.windowManager = null;
		MyPushMessageReceiver.popupView = null;
		MyPushMessageReceiver.clickedDeviceId = null;
		MyPushMessageReceiver.clickedChannel = -1;
		MyPushMessageReceiver.buttonReceiver = null;
	}

	@Test
	public void alarmOfASubscribedDeviceShowsThePopupThatOpensItsChannel() throws Exception {
		// The true argument marks the device as subscribed; the second test passes false for the
		// opposite case.
		cachePushDevice("Hall", "00AA11BB22E0", true);
		push("00AA11BB22E0", 2, 3);

		assertTrue(popupShown());
		assertEquals("Hall", text(R.id.textView5p));
		assertEquals("2024-05-01 10:00:00", text(R.id.TextView9p));
		assertEquals("3", text(R.id.textView6p));
		// An alarm of type 2 is expected to read as the motion detection text.
		assertEquals(context.getString(R.string.motion_detect), text(R.id.textView7p));
		View goIn = MyPushMessageReceiver.popupView.findViewById(R.id.goin);
		assertEquals(View.VISIBLE, goIn.getVisibility());

		// The click is handled through the main looper, so the looper is idled before the started
		// activity is read.
		goIn.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(SuperMEyeActivity.class.getName(), started.getComponent().getClassName());
		// The activity is started outside any activity, where Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("00AA11BB22E0", MyPushMessageReceiver.clickedDeviceId);
		assertEquals(3, MyPushMessageReceiver.clickedChannel);
		// Clicking also takes the popup down.
		assertFalse(popupShown());
	}

	@Test
	public void alarmOfAnUnknownOrUnsubscribedDeviceOrWithPushOffShowsNothing() throws Exception {
		// Three cases in turn: a cached but unsubscribed device, an id that was never cached, and
		// a subscribed device while push is turned off in PushSettings.
		cachePushDevice("Yard", "00AA11BB22E1", false);
		push("00AA11BB22E1", 2, 1);
		assertFalse(popupShown());
		push("00AA11BB22E9", 2, 1);
		assertFalse(popupShown());

		cachePushDevice("Hall", "00AA11BB22E0", true);
		new PushSettings(context).setPushAccepted(false);
		push("00AA11BB22E0", 2, 1);
		assertFalse(popupShown());
	}

	@Test
	public void aMessageWithoutTitleTakesTheLastAlarmsPopupDown() throws Exception {
		cachePushDevice("Hall", "00AA11BB22E0", true);
		push("00AA11BB22E0", 2, 3);
		assertTrue(popupShown());
		// A message with only a description and no title, unlike the alarm that alarm() builds.
		context.sendBroadcast(message(new JSONObject().put("description", "").toString()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popupShown());
	}

	@Test
	public void notificationStylePostsTheAlarm() throws Exception {
		// Style 1 switches alarms from the popup to a notification.
		new PushSettings(context).setNotifyStyle(1);
		cachePushDevice("Hall", "00AA11BB22E0", true);
		push("00AA11BB22E0", 2, 1);
		// on a phone each broadcast reaches a new receiver
		new MyPushMessageReceiver().onReceive(context, alarm("00AA11BB22E0", 5, 2));
		// Runs what the direct call posted to the main looper; this second alarm (type 5, channel
		// 2) is the one the ticker check below must show.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(popupShown());
		Notification notification = notification();
		assertEquals("Hall " + context.getString(R.string.video_tamper), notification.tickerText.toString());
		// The flags must be exactly FLAG_AUTO_CANCEL, with no other flag set.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
		// one button receiver for all the alarms
		assertEquals(1, shadowOf(context).getReceiversForIntent(
				new Intent("com.notifications.intent.action.ButtonClick")).size());
	}

	@Test
	public void notificationStyleDropsTheAlarmOfAnUnknownOrUnsubscribedDevice() throws Exception {
		new PushSettings(context).setNotifyStyle(1);
		cachePushDevice("Yard", "00AA11BB22E1", false);
		push("00AA11BB22E1", 2, 1);
		push("00AA11BB22E9", 2, 1);
		// Neither alarm may leave a notification under id 2.
		assertNull(notification());
	}

	/** The push service hands on an alarm message, as the server sends it for a device. */
	private void push(String deviceId, int type, int channel) throws Exception {
		// The receiver's work is delivered through the main looper, so the idle that follows is
		// what runs it.
		context.sendBroadcast(alarm(deviceId, type, channel));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent alarm(String deviceId, int type, int channel) throws Exception {
		// The alarm fields travel as a JSON string inside the outer message's custom_content
		// field, not as a nested object.
		String content = new JSONObject().put("deviceID", deviceId).put("type", type)
				.put("channel", channel).put("dateTime", "2024-05-01 10:00:00").toString();
		return message(new JSONObject().put("title", "alarm").put("description", "")
				.put("custom_content", content).toString());
	}

	private Intent message(String message) {
		// setPackage limits the broadcast to this app, where the manifest's receiver takes it.
		return new Intent(PushMessageReceiver.ACTION_MESSAGE)
				.setPackage(context.getPackageName()).putExtra("message", message);
	}

	private Notification notification() {
		// Reads the notification posted under id 2 from the shadow NotificationManager, or null
		// when there is none.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
	}

	private static boolean popupShown() {
		// A non-null view is not enough; it must also be attached to a window to count as shown.
		return MyPushMessageReceiver.popupView != null && MyPushMessageReceiver.popupView.isAttachedToWindow();
	}

	private static String text(int id) {
		// Looks the view up in the current popup, which must already have been built.
		return ((TextView) MyPushMessageReceiver.popupView.findViewById(id)).getText().toString();
	}
}
