package com.quadania.mobileappsdk.sdk;

/**
 * 下单过程回调
 */
public interface ZTPayIntf {

	/**
	 * 下单请求发出前
	 */
	void payStart();

	/**
	 * @param responseCode 0 表示已得到订单号
	 */
	void payEnd(int responseCode);
}
