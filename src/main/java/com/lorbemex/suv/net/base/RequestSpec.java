/*
 * Per-request hooks that RequestThread calls: base URL building, HTTP method, log tag and response
 * validation.
 */
package com.lorbemex.suv.net.base;

public interface RequestSpec {
	String buildUrl(String urlAddress);
	HttpMethod getMethod();
	String getTag();
	boolean checkResponse(String response);
}
