package com.quadania.mobileappsdk.sdk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String strMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null str throws NullPointerException here. It is not caught.
			byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "%02x" keeps a leading zero, so each byte gives two digits and the result is
				// always 32 characters. A negative byte prints as its unsigned value, so -1 gives
				// "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
	}
}
