/*
 * Turns a login-conversion response into a ZTSDK, one method per protocol version. Keys read with
 * getString are required and throw JSONException when missing; keys read with optString become
 * empty strings.
 */
package com.quadania.mobileappsdk.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录转换的返回数据
 */
public class ParseJson {

	/**
	 * 版本3: {"code":0, "uid", "token", "account"?, "auth_code"?, "account_3rd"?}
	 */
	public static ZTSDK parseJson3(JSONObject json) throws JSONException {
		ZTSDK sdk = new ZTSDK();
		sdk.uid = json.getString("uid");
		sdk.token = json.getString("token");
		sdk.account = json.optString("account");
		sdk.auth_code = json.optString("auth_code");
		sdk.account_3rd = json.optString("account_3rd");
		return sdk;
	}

	/**
	 * 版本4: {"code":0, "entity":{"openid", "account"}, "token"}
	 */
	public static ZTSDK parseJson4(JSONObject json) throws JSONException {
		ZTSDK sdk = new ZTSDK();
		// Version 4 nests openid and account under entity, while token stays at the top level. A
		// missing entity throws before any field is set.
		JSONObject entity = json.getJSONObject("entity");
		sdk.openid = entity.getString("openid");
		sdk.account = entity.optString("account");
		sdk.token = json.getString("token");
		return sdk;
	}
}
