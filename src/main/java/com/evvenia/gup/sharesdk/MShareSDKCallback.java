package com.evvenia.gup.sharesdk;

/**
 * Result of a share SDK action. actionId is the MShareType action (4 WeChat login, 1 QQ login);
 * on success data is the platform's login data.
 */
public interface MShareSDKCallback {
	/**
	 * For a login, data is MShareToken.toLoginData's JSON, holding openid and access_token.
	 */
	void onSuccess(int actionId, String data);

	void onError(int actionId, String msg);

	void onCancel(int actionId, String msg);
}
