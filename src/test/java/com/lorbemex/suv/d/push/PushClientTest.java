package com.lorbemex.suv.d.push;

import static com.lorbemex.suv.api.CloudTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
	private Application context;
	private final List<String> uids = new ArrayList<String>();

	@Before
	public void offline() {
		context = RuntimeEnvironment.getApplication();
		// The push service is not reached, so its own bind result never comes.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void bindResultReachesTheCallbackOnce() {
		new PushClient(context, uids::add).register();
		// what the app's receiver (MyPushMessageReceiver.onBind) broadcasts for a bind result
		context.sendBroadcast(new Intent("on_bindresult").putExtra("on_platUid", "770011"));
		await(() -> !uids.isEmpty());

		assertEquals("770011", context.getSharedPreferences("push_data_sp", 0).getString("puid", null));
		context.sendBroadcast(new Intent("on_bindresult").putExtra("on_platUid", "770012"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList("770011"), uids);
	}

	@Test
	public void bindThatNeverComesTimesOut() {
		new PushClient(context, uids::add).register();
		// TimeoutThread reads the clock that Robolectric keeps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		await(() -> !uids.isEmpty());

		assertNull(uids.get(0));
	}
}
