/*
 * Listens for the "on_bindresult" local broadcast. A non-empty uid is passed to the callback and
 * saved, then the timeout is stopped and the receiver unregistered.
 */
package com.lorbemex.suv.d.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

final class BindResultReceiver extends BroadcastReceiver {

	final PushClient client;

	BindResultReceiver(PushClient c) {
		super();
		client = c;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("on_bindresult")) {
			String uid = intent.getStringExtra("on_platUid");
			// An empty or missing uid is ignored, leaving the timeout to report null later.
			if (!TextUtils.isEmpty(uid)) {
				Log.e(PushClient.TAG, "platUserId = " + uid);
				client.uidCallback.onUidReceived(uid);
				client.prefs.savePuid(uid);
				client.timeout.stop();
				client.unregister();
			}
		}

	}

}
