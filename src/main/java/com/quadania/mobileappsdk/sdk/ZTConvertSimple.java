package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * 登录转换结果回调，按需覆写
 */
public abstract class ZTConvertSimple {

	/**
	 * 转换成功
	 */
	public void onSuccess(ZTSDK sdk, IZTLibBase ztBase) {
	}

	/**
	 * 服务器返回了非0的code
	 */
	public void onSuccess(int code, IZTLibBase ztBase) {
	}

	/**
	 * 请求失败或网络错误
	 */
	public void onFailure(Throwable error, String content, IZTLibBase ztBase) {
	}
}
