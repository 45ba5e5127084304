/*
 * Host callbacks for playback events; onWindowSelected receives the newly selected window's record
 * map and time.
 */
package com.lorbemex.suv.window;

import java.util.Calendar;

public interface WindowCallback {

	public void onMinutePlayed();
	
	public void onSearchResult(String result);
	
	public void onWindowSelected(byte[] recordMap,Calendar recordTime);
	
	public void onLoginFailed();
	
}
