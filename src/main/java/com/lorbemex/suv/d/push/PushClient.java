/*
 * Obtains a push uid. register() listens for the local bind-result broadcast, starts a 5000 ms
 * TimeoutThread and starts push work with the manifest's api_key. A non-empty uid through
 * BindResultReceiver or the timeout through BindHandler reports to the UidCallback and calls
 * unregister.
 */
package com.lorbemex.suv.d.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushManager;

public final class PushClient {

	UidCallback uidCallback;

	private BroadcastReceiver receiver;
	public int status = 0;
	PushPreferences prefs;

	static String TAG = "PushService";
	private Context context;
	TimeoutThread timeout;

	/**
	 * Built at field initialisation with the no-argument Handler constructor, so it is tied to the
	 * looper of the thread constructing PushClient, and that thread needs one.
	 */
	private Handler handler = new BindHandler(this);

	public PushClient(Context ctx, UidCallback c) {
		context = ctx;
		prefs = new PushPreferences(context);
		uidCallback = c;
		timeout = new TimeoutThread(handler);
	}

	public static void startPush(Context ctx) {

		PushManager.startWork(ctx.getApplicationContext(),
				0,
				MetaDataReader.getMetaData(ctx, "api_key"));
	}

	public final void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("on_bindresult");
		receiver = new BindResultReceiver(this);
		// Registered before the timeout and push start, so a quick bind result is not missed.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		timeout.start();
		startPush(context);
	}

	public final void unregister() {
		try {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
		} catch (IllegalArgumentException e) {
			// Unregistering a receiver that is not registered, such as on a repeated call, is
			// ignored; other IllegalArgumentExceptions are rethrown.
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
	}

}
