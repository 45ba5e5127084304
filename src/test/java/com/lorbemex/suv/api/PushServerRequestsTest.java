/*
 * Checks the push server requests end to end through CloudTestBase.send. The int that send returns
 * is the transfer result: 0 when answered, -1 when unreachable and -4 for the failing answers
 * below. Each request object keeps the server's errorCode and the fields it parsed.
 */
package com.lorbemex.suv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServerRequestsTest extends CloudTestBase {

	@Test
	public void registerGivesAUidAndAFailedRegisterKeepsTheError() {
		assertTrue(registerPhone("700100") > 0);

		// An empty puid still gets an answer (0), but the server refuses it with errorCode 2 and
		// uid stays 0.
		UserRegisterRequest refused = new UserRegisterRequest(replies);
		refused.register("", "", "", settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage());
		assertEquals(0, send(refused));
		assertEquals(2, refused.errorCode);
		assertEquals(0, refused.uid);

		// With the server stopped, the transfer itself fails: the result is -1 and errorMessage is
		// set.
		server.stop();
		UserRegisterRequest unreachable = new UserRegisterRequest(replies);
		unreachable.register("", "", "700100", settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage());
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
		// 1L << 2 is bit 2, channel 3, which reads back the subscribed types 0x0c. Bit 1, channel
		// 2, was not in 0x5, so it reads 0.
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
		// The same unknown uid gives different results per request: the query returns -4 and the
		// subscribe returns 0, but both carry errorCode 1.
		assertEquals(-4, send(unknown));
		assertEquals(1, unknown.errorCode);
		SubscribeRequest unknownSubscribe = new SubscribeRequest(replies);
		unknownSubscribe.subscribe(-1, "00AA11BB22CC", 1L, 0xfe);
		assertEquals(0, send(unknownSubscribe));
		assertEquals(1, unknownSubscribe.errorCode);
	}

	@Test
	public void aReplyThatIsNoJsonFailsTheRegisterAndTheSubscribe() throws Exception {
		// pushServAdd now points at a server that answers every path with an HTML page, so parsing
		// fails. Both requests get result -4 and a non-zero errorCode.
		pageServer();
		UserRegisterRequest register = new UserRegisterRequest(replies);
		register.register("", "", "700300", settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage());
		assertEquals(-4, send(register));
		assertNotEquals(0, register.errorCode);
		SubscribeRequest subscribe = new SubscribeRequest(replies);
		subscribe.subscribe(1, "00AA11BB22CC", 1L, 0xfe);
		assertEquals(-4, send(subscribe));
		assertNotEquals(0, subscribe.errorCode);
	}
}
