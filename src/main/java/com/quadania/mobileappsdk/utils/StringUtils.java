package com.quadania.mobileappsdk.utils;

/**
 * Small String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null or a zero-length string.
	 */
	public static boolean isEmpty(CharSequence s) {
		// Whitespace counts as content, so " " is not empty.
		return s == null || s.length() == 0;
	}

	/**
	 * The string itself, or "" for null.
	 */
	public static String getUnNullString(String s) {
		return s == null ? "" : s;
	}
}
