/*
 * Name/value pair for request parameters; encodeQuery joins a list into "name=value&..." with
 * UTF-8 URL-encoded values and unencoded names.
 */
package com.lorbemex.suv.net.request;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class QueryParam {
	private String name;
	private String value;

	public QueryParam(String name, long value) {
		this.name = name;
		this.value = Long.toString(value);
	}

	public QueryParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	/**
	 * 将请求数据集变成Url参数
	 */
	public static String encodeQuery(List<QueryParam> list) {
		String ret = "";
		int i = 0;
		try {
			// Entries before the last with a null value are logged and skipped. The last entry is
			// always appended without a trailing '&', so a null last value makes URLEncoder throw
			// and the whole call return null. Example: [("a","1"),("b","x y")] gives "a=1&b=x+y".
			for (; i < list.size() - 1; i++) {
				String value = list.get(i).getValue();
				if (value == null) {
					Log.e("UTFEncode", list.get(i).getName()
							+ "is empty");
				} else
					ret = ret
							+ list.get(i).getName()
							+ "="
							+ URLEncoder.encode(
									list.get(i).getValue(),
									"UTF-8") + "&";
			}
			ret = ret + list.get(i).getName() + "="
					+ URLEncoder.encode(list.get(i).getValue(), "UTF-8");
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached for an empty list, because get(0) throws.
		return null;
	}
}
