package com.lorbemex.suv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServerRequestsTest extends CloudTestBase {

	@Test
	public void registerGivesAUidAndAFailedRegisterKeepsTheError() {
		assertTrue(registerPhone("700100") > 0);

		UserRegisterRequest refused = new UserRegisterRequest(replies);
		refused.register("", "", "", settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage2());
		assertEquals(0, send(refused));
		assertEquals(2, refused.errorCode);
		assertEquals("no push platform id", refused.reason);
		assertEquals(0, refused.uid);

		server.stop();
		UserRegisterRequest unreachable = new UserRegisterRequest(replies);
		unreachable.register("", "", "700100", settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage2());
		assertEquals(-1, send(unreachable));
		assertNotNull(unreachable.errorMessage);
	}

	@Test
	public void subscribedChannelsReadBackAndAnUnknownUidIsNotRegistered() {
		int uid = registerPhone("700200");
		SubscribeRequest subscribe = new SubscribeRequest(replies);
		// channels 1 and 3, alarm types 3 and 4 (bits 2 and 3)
		subscribe.subscribe(uid, "00AA11BB22CC", 0x5L, 0x0c);
		assertEquals(0, send(subscribe));
		assertEquals(0, subscribe.errorCode);

		GetSubscribeRequest channel3 = new GetSubscribeRequest(replies);
		channel3.queryChannels(uid, "00AA11BB22CC", 1L << 2);
		assertEquals(0, send(channel3));
		assertEquals(0x0c, channel3.receiverMask);
		GetSubscribeRequest channel2 = new GetSubscribeRequest(replies);
		channel2.queryChannels(uid, "00AA11BB22CC", 1L << 1);
		assertEquals(0, send(channel2));
		assertEquals(0, channel2.receiverMask);

		// PushSetActivity offers to register on errorcode 1, from either request
		GetSubscribeRequest unknown = new GetSubscribeRequest(replies);
		unknown.queryChannels(-1, "00AA11BB22CC", 1L);
		assertEquals(-4, send(unknown));
		assertEquals(1, unknown.errorCode);
		SubscribeRequest unknownSubscribe = new SubscribeRequest(replies);
		unknownSubscribe.subscribe(-1, "00AA11BB22CC", 1L, 0xfe);
		assertEquals(0, send(unknownSubscribe));
		assertEquals(1, unknownSubscribe.errorCode);
	}

	@Test
	public void alarmDetailsBetweenTwoTimesResumeFromTheLastElement() throws Exception {
		int uid = registerPhone("700300");
		subscribe(uid, "00AA11BB22CC", 0x3L, 0xfe);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start = format.parse("2024-05-01 10:00:00").getTime();
		long end = start + 60000;
		server.addAlarm("00AA11BB22CC", 1, 2, start - 1000);
		for (int i = 0; i < 51; i++) {
			server.addAlarm("00AA11BB22CC", 2, 5, start + i * 1000);
		}
		server.addAlarm("00AA11BB22CC", 3, 2, start + 500);
		server.addAlarm("FFEEDDCCBBAA", 1, 2, start + 500);
		server.addAlarm("00AA11BB22CC", 1, 2, end);

		GetAlarmDetailRequest first = new GetAlarmDetailRequest(replies);
		first.query(uid, start, end);
		assertEquals(0, send(first));
		assertEquals(0, first.errorCode);
		assertEquals(51, first.alarmDetails.length());
		JSONObject alarm = first.alarmDetails.getJSONObject(0);
		assertEquals("5", alarm.getString("type"));
		assertEquals(2, alarm.getInt("channel"));
		assertEquals("2024-05-01 10:00:00", alarm.getString("datetime"));
		assertEquals("00AA11BB22CC", new JSONObject(alarm.getString("description")).getString("deviceID"));
		JSONObject resumePoint = first.alarmDetails.getJSONObject(50);
		assertEquals(-1, resumePoint.getInt("channel"));

		// AlarmQueryCallback stores the resume point as the next start time
		GetAlarmDetailRequest rest = new GetAlarmDetailRequest(replies);
		rest.query(uid, format.parse(resumePoint.getString("datetime")).getTime(), end);
		assertEquals(0, send(rest));
		assertEquals(1, rest.alarmDetails.length());
		assertEquals("2024-05-01 10:00:50", rest.alarmDetails.getJSONObject(0).getString("datetime"));
	}
}
