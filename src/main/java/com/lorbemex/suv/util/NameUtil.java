package com.lorbemex.suv.util;

/**
 * Turns a device name into the key the device list's search box also matches against.
 */
public final class NameUtil {

	/** The name in lower case, so typing in lower case finds a name written in capitals. */
	public static String toSearchKey(String name) {
		// toLowerCase uses the default locale, so keys can differ between device locales.
		return name.toLowerCase();
	}
}
