package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.util.HashMap;

/**
 * 登录转换和下单协议，每个协议版本一个实现（QuadaNia3, QuadaNia4）
 */
public interface QuadaNiaListener {

	/**
	 * 协议版本号
	 */
	int getCurrentVersion();

	/**
	 * 下单地址
	 */
	String getPayUrl();

	/**
	 * 登录转换地址
	 */
	String getConvertUrl();

	/**
	 * 用渠道登录结果换取平台帐号，成功后发送登录消息(1)
	 *
	 * @param extraMap          随请求发送的参数
	 * @param controlSuccessMap 控制项：isVisiableProgress（不显示进度框）, send_message（不发送消息，存入ZTSDK.message）, account, accid
	 */
	void convertAccount(Activity mActivity, IZTLibBase ztBase, HashMap<String, Object> extraMap,
			HashMap<String, Boolean> controlSuccessMap, ZTConvertSimple listener);

	/**
	 * 下单，得到订单号后发送消息19并回调payEnd(0)
	 */
	void payQuadaNia(Activity mActivity, ZTPayInfo payInfo, IZTLibBase libBase, ZTPayIntf payIntf);
}
