package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * 接入方的回调接口，由IZTLibBase在主线程调用
 */
public interface IZTListener {

	/**
	 * @param what    消息类型 (1 登录, 3 支付, 4 退出, 7 注销 ...)
	 * @param errcode 0 成功, 其他失败
	 * @param json    消息数据
	 */
	void onFinished(int what, int errcode, JSONObject json);
}
