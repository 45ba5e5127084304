/*
 * Starts the alarm screen with a JSON alarm for a given device id. It checks that the alarm is
 * shown only for Hall, cached with the flag true, while push is accepted. In every other case the
 * screen is expected to finish at once.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowAlarmActivityTest {

	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Before
	public void cacheDevices() throws Exception {
		DeviceLayerTestSupport.reset();
		// Hall is cached with true and Yard with false, and only Hall's alarm is expected to stay
		// open.
		cachePushDevice("Hall", "00AA11BB22F0", true);
		cachePushDevice("Yard", "00AA11BB22F1", false);
	}

	@Test
	public void showsTheAlarmOfASubscribedDeviceAndClosesOnOk() throws Exception {
		ShowAlarmActivity activity = start("00AA11BB22F0");
		assertFalse(activity.isFinishing());
		assertEquals("Hall", text(activity, R.id.textView5));
		assertEquals("2024-05-01 10:00:00", text(activity, R.id.TextView99));
		assertEquals("4", text(activity, R.id.textView6));
		// Type 3 is expected to show as the video sight loss text, and the channel as the raw
		// number 4.
		assertEquals(activity.getString(R.string.video_sight_loss), text(activity, R.id.textView7));

		activity.findViewById(R.id.button_alarm_conf).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesForAnUnsubscribedOrUnknownDeviceOrWithPushOff() throws Exception {
		assertTrue(start("00AA11BB22F1").isFinishing());
		// This id matches no cached device.
		assertTrue(start("00AA11BB22F9").isFinishing());
		new PushSettings(RuntimeEnvironment.getApplication()).setPushAccepted(false);
		// With push turned off, even Hall's alarm closes.
		assertTrue(start("00AA11BB22F0").isFinishing());
	}

	private static ShowAlarmActivity start(String deviceId) throws Exception {
		// The payload carries deviceID, type, channel and dateTime, the fields the screen is
		// expected to show.
		String content = new JSONObject().put("deviceID", deviceId).put("type", 3).put("channel", 4)
				.put("dateTime", "2024-05-01 10:00:00").toString();
		Intent intent = new Intent().putExtra("content", content);
		return Robolectric.buildActivity(ShowAlarmActivity.class, intent).setup().get();
	}
}
