/*
 * Holds one platform sign-in answer. MPlatformWX fills only openId and accessToken, so the refresh
 * token and expiry stay at null and 0 there. toLoginData turns the token into the JSON text that
 * the platform sends as its success data.
 */
package com.evvenia.gup.sharesdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform's sign-in answer: openid and access token.
 */
public class MShareToken {
	private String openId;
	private String accessToken;
	private String refreshToken;
	private long expiresIn;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	/**
	 * The login data sent to the login server: {"openid", "access_token"}.
	 */
	public String toLoginData() throws JSONException {
		JSONObject json = new JSONObject();
		// org.json's put removes the key when the value is null, so a null openId or accessToken
		// is left out of the JSON rather than written as null.
		json.put(MShareUserKeeper.KEY_OPENID, openId);
		json.put(MShareUserKeeper.KEY_ACCESS_TOKEN, accessToken);
		return json.toString();
	}
}
