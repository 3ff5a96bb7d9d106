/*
 * Holds user-facing network error texts, each ending in its own numeric code, plus ServerFail,
 * which turns a server message and code into such a text. Despite its name, the class is not a
 * Throwable.
 */
package com.quadania.mobileappsdk.common;

import android.text.TextUtils;

public class ZTException {
	public static final String SuccessContentNull = "网络异常，请稍后重试(30001)";
	public static final String SuccessJSONException = "网络异常，请稍后重试(30002)";
	public static final String FailContentNull = "网络异常，请稍后重试(30003)";
	public static final String FailJSONException = "网络异常，请稍后重试(30004)";
	public static final String JSONException = "网络异常，请稍后重试(30005)";
	public static final String CatchException = "网络异常，请稍后重试(30006)";
	public static final String SuccessCodeException = "网络异常，请稍后重试(30007)";
	
	public static final String UnknownHostException = "网络异常，请稍后重试(20001)";
	public static final String SocketException = "网络异常，请稍后重试(20002)";
	public static final String SocketTimeoutException = "网络异常，请稍后重试(20003)";
	public static final String IOException = "网络异常，请稍后重试(20004)";
	public static final String RuntimeException = "网络异常，请稍后重试(20005)";
	public static final String NPEInHttpClient = "网络异常，请稍后重试(20006)";
	public static final String ConnectException = "网络异常，请稍后重试(20007)";
	public static final String NullPointerException = "网络异常，请稍后重试(20008)";
	public static final String ClassCastException = "网络异常，请稍后重试(20009)";
	public static final String IllegalArgumentException = "网络异常，请稍后重试(20010)";
	public static final String NumberFormatException = "网络异常，请稍后重试(20011)";
	public static final String SecurityException = "网络异常，请稍后重试(20012)";
	public static final String UnsupportedOperationException = "网络异常，请稍后重试(20013)";
	
	/**
	 * The suffix is "10" followed by "001" when code is -1, or by the decimal code otherwise: code
	 * 5 gives "(105)" and -1 gives "(10001)". An empty or null message yields the generic text
	 * with that suffix. A message longer than 50 characters is replaced by the generic text plus
	 * suffix. A message that contains "(" and ends with ")" is returned unchanged.
	 */
	public static String ServerFail(final String errmsg,final int code) {
		String result = errmsg;
		try {
			String mcode = "";
			if(code==-1){
				mcode = "001";
			}else{
				mcode = code + "";
			}
			if(TextUtils.isEmpty(errmsg)){
				result = "网络异常，请稍后重试(10"+mcode+")";
			} else {
				ZTGiantCommonUtils.ZTLog.e("ServerFail", errmsg);
				if(errmsg.length()>50){
					result = "网络异常，请稍后重试";
				}
				if(!(result.contains("(") && result.endsWith(")"))){
					result += "(10"+mcode+")";
				}
			}
		} catch (Exception e) {
			// Any exception raised during formatting, including one from logging, falls back to
			// the fixed 30008 text.
			result = "网络异常，请稍后重试(30008)";
		}
		return result;
	}
}
