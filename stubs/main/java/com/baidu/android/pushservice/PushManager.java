/*
 * Stand-in for the push SDK's PushManager (com.baidu.android.pushservice), outside code that can't
 * be had here. startWork binds the app to the push service: once the main thread is free, it hands
 * the bind result (the user id and channel id the service keeps for this app) to the app's
 * PushMessageReceiver through the RECEIVE broadcast that the manifest declares. Without a network
 * the service can't be reached, and no bind result comes.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class PushManager {
	private static final Random random = new Random();
	private static String userId;
	private static String channelId;
	private static int requests;

	public static void startWork(final Context context, int loginType, String apiKey) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return;
		}
		synchronized (PushManager.class) {
			if (userId == null) {
				userId = String.valueOf(1000000000L + (random.nextLong() & 0xffffffffL));
				channelId = String.valueOf(1000000000L + (random.nextLong() & 0xffffffffL));
			}
			requests++;
		}
		final Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE)
				.setPackage(context.getPackageName())
				.putExtra("method", "method_bind")
				.putExtra("error_code", 0)
				.putExtra("app_id", apiKey)
				.putExtra("user_id", userId)
				.putExtra("channel_id", channelId)
				.putExtra("request_id", String.valueOf(requests));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				context.sendBroadcast(bind);
			}
		});
	}
}
