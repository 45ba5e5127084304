/*
 * Callback that receives the request and RequestThread's final result code.
 */
package com.lorbemex.suv.net.base;

public interface ResultListener {
	void onResult(NetRequest request, int result);
}
