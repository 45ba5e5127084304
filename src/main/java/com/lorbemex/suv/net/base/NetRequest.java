/*
 * Base for concrete requests. It holds the result listener, the last error text, and query
 * parameters collected in order by addParam; subclasses supply the URL, method, tag and response
 * check through RequestSpec.
 */
package com.lorbemex.suv.net.base;

import com.lorbemex.suv.net.request.QueryParam;

import java.util.ArrayList;
import java.util.List;

public abstract class NetRequest implements RequestSpec {
	public ResultListener listener;
	public String errorMessage;
	
	protected List<QueryParam> params = new ArrayList<QueryParam>();
	public final List<QueryParam> getParams() {
		return this.params;
	}
	
	public NetRequest(ResultListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 添加数据 
	 * @param key 键值
	 * @param value 数值
	 */
	protected final void addParam(String key, long value) {
		this.params.add(new QueryParam(key, value));
	}

	protected final void addParam(String key, String value) {
		this.params.add(new QueryParam(key, value));
	}
	
	/**
	 * 构造URL
	 * @param url 原始URL
	 * @return 构造后的URL
	 */
	public final String buildUrlWithQuery(String url) {
		// encodeQuery returns null for an empty list or a null last value, and then only the bare
		// buildUrl result is used. No separator is inserted, so buildUrl's result must already end
		// with '?' or '&' where one is needed; for example "host/list?" plus "a=1&b=2".
		String ret = QueryParam.encodeQuery(params);
		if (ret != null) {
			return buildUrl(url) + ret;
		} else {
			return buildUrl(url);
		}
	}
	
}
