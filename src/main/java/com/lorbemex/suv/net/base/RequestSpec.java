package com.lorbemex.suv.net.base;

/**
 * buildUrl returns the base URL that the encoded parameters get appended to.
 */
public abstract interface RequestSpec {
	public abstract String buildUrl(String urlAddress);
	public abstract HttpMethod getMethod();
	public abstract String getTag();
	public abstract boolean checkResponse(String response);
}
