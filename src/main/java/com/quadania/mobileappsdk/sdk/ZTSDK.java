package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.ZTMessage;

/**
 * 登录转换的结果
 */
public class ZTSDK {
	/**
	 * Version 3 fields.
	 */
	public String uid;
	/**
	 * Only parseJson3 fills these, with "" when the response lacks them.
	 */
	public String auth_code;
	public String account_3rd;
	/**
	 * Version 4 field: entity.openid.
	 */
	public String openid;

	/**
	 * Both versions set these. token is required; account may be "".
	 */
	public String account;
	public String token;

	/**
	 * The login message, kept here instead of being sent when the caller asked for
	 * "send_message".
	 */
	public ZTMessage message;
}
