package com.lorbemex.suv.d.push;

import static com.lorbemex.suv.api.CloudTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Every callback value in order; a null entry is the timeout's result.
	 */
	private final List<String> uids = new ArrayList<String>();

	@Test
	public void bindResultReachesTheCallbackOnce() {
		// startWork's bind broadcast reaches the manifest's MyPushMessageReceiver, whose onBind
		// hands the user id on to the client's BindResultReceiver
		new PushClient(context, uids::add).register();
		await(() -> !uids.isEmpty());

		String puid = context.getSharedPreferences("push_data_sp", 0).getString("puid", null);
		assertNotNull(puid);
		// The callback gets exactly the puid stored in "push_data_sp", and only once.
		assertEquals(Collections.singletonList(puid), uids);
		// a later start of the push service (as at each launch) binds again; the client no longer
		// listens
		PushClient.startPush(context);
		// Delivers any pending broadcast before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, uids.size());
	}

	@Test
	public void bindThatNeverComesTimesOut() {
		// The push service is not reached, so its own bind result never comes.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		new PushClient(context, uids::add).register();
		// TimeoutThread reads the clock that Robolectric keeps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		await(() -> !uids.isEmpty());

		// On timeout the callback is called with null, not left uncalled.
		assertNull(uids.get(0));
	}
}
