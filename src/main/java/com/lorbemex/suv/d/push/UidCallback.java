/*
 * Receives the uid from PushClient, or null when the bind times out.
 */
package com.lorbemex.suv.d.push;

public interface UidCallback {
	void onUidReceived(String uid);
}
