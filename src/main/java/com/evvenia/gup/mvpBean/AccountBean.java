package com.evvenia.gup.mvpBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A login account: the "account" object of a login reply (read with Gson), plus the token and the
 * auth code of that login. Stored in the account database and the account file.
 */
public class AccountBean implements Serializable {

	/**
	 * The key of the account's database row in DBManager.
	 */
	private String uid;

	/**
	 * Underscored names match the reply's JSON keys for Gson.
	 */
	private String view_name;

	private String mobile;

	private String account;

	/** 0 guest, 1 passport, 2 phone, 3 WeChat, 4 QQ. */
	private int type;

	/**
	 * A save without an auth code keeps the stored one. The game's account list always gets null
	 * here.
	 */
	private String authCode;

	private String token;

	/**
	 * The channel reply that came with the login. Transient: it is neither stored nor serialized,
	 * since a JSONObject is not Serializable.
	 */
	private transient JSONObject channel_info;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getView_name() {
		return view_name;
	}

	public void setView_name(String view_name) {
		this.view_name = view_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public JSONObject getChannel_info() {
		return channel_info;
	}

	public void setChannel_info(JSONObject channel_info) {
		this.channel_info = channel_info;
	}
}
