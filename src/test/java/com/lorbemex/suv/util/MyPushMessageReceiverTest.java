package com.lorbemex.suv.util;

import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
		MyPushMessageReceiver.windowManager = null;
		MyPushMessageReceiver.popupView = null;
		MyPushMessageReceiver.clickedDeviceId = null;
		MyPushMessageReceiver.clickedChannel = -1;
	}

	@Test
	public void alarmOfASubscribedDeviceShowsThePopupThatOpensItsChannel() throws Exception {
		cachePushDevice("Hall", "00AA11BB22E0", true);
		push("00AA11BB22E0", 2, 3);

		assertTrue(popupShown());
		assertEquals("Hall", text(R.id.textView5p));
		assertEquals("2024-05-01 10:00:00", text(R.id.TextView9p));
		assertEquals("3", text(R.id.textView6p));
		assertEquals(context.getString(R.string.motion_detect), text(R.id.textView7p));
		View goIn = MyPushMessageReceiver.popupView.findViewById(R.id.goin);
		assertEquals(View.VISIBLE, goIn.getVisibility());

		goIn.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(SuperMEyeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("00AA11BB22E0", MyPushMessageReceiver.clickedDeviceId);
		assertEquals(3, MyPushMessageReceiver.clickedChannel);
		assertFalse(popupShown());
	}

	@Test
	public void alarmOfAnUnknownOrUnsubscribedDeviceOrWithPushOffShowsNothing() throws Exception {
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
	public void notificationStylePostsTheAlarm() throws Exception {
		new PushSettings(context).setNotifyStyle(1);
		cachePushDevice("Hall", "00AA11BB22E0", true);
		push("00AA11BB22E0", 5, 2);

		assertFalse(popupShown());
		Notification notification = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals("Hall " + context.getString(R.string.video_tamper), notification.tickerText.toString());
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
	}

	/** The push service hands on an alarm message, as the server sends it for a device. */
	private void push(String deviceId, int type, int channel) throws Exception {
		String content = new JSONObject().put("deviceID", deviceId).put("type", type)
				.put("channel", channel).put("dateTime", "2024-05-01 10:00:00").toString();
		String message = new JSONObject().put("title", "alarm").put("description", "")
				.put("custom_content", content).toString();
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
				.setPackage(context.getPackageName()).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean popupShown() {
		return MyPushMessageReceiver.popupView != null && MyPushMessageReceiver.popupView.isAttachedToWindow();
	}

	private static String text(int id) {
		return ((TextView) MyPushMessageReceiver.popupView.findViewById(id)).getText().toString();
	}
}
