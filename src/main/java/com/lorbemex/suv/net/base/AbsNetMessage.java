/*
 * Starts a request on its own background thread against the stored base URL, with results posted
 * through one shared static handler.
 */
package com.lorbemex.suv.net.base;

import android.os.Handler;

public abstract class AbsNetMessage implements NetMessage {
	protected String url;
	
	public static Handler messageHandler = new CallbackHandler();
	
	public final void startRequest(NetRequest request) {
		new RequestThread(this, request).start();
	}
	
	public final void setUrl(String url){
		this.url = url;
	}
}
