package com.quadania.mobileappsdk.sdk.ipswitch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名/IP切换：每个域名一个IP开关。开关的值是一个IP时，该域名的请求直连这个IP（Host头仍为域名）；
 * 值为"0"或未设置时走域名。A transport failure sets "0", so the host goes back to its domain.
 */
public class ZTDomainSwitch {
	private static final ZTDomainSwitch instance = new ZTDomainSwitch();

	/**
	 * Reads and writes go through the synchronized methods only, so the plain HashMap is guarded
	 * by this object's lock.
	 */
	private final Map<String, String> ipSwitch = new HashMap<String, String>();

	private ZTDomainSwitch() {
	}

	public static ZTDomainSwitch getInstance() {
		return instance;
	}

	/**
	 * @return 直连的IP，走域名时为""
	 */
	public synchronized String getRequestIP(String host) {
		String value = ipSwitch.get(host);
		// An unset host and "0" both mean the domain. Callers therefore only test for "".
		if (TextUtils.isEmpty(value) || "0".equals(value)) {
			return "";
		}
		return value;
	}

	/**
	 * @param value 直连的IP，或"0"关闭直连
	 */
	public synchronized void setIpSwitch(String host, String value) {
		ipSwitch.put(host, value);
	}
}
