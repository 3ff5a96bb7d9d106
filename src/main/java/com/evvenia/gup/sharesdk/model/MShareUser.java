/*
 * A plain holder with no logic of its own. MPlatformWX.userInner fills only type and token before
 * storing it, so the profile fields stay null or 0 in that flow.
 */
package com.evvenia.gup.sharesdk.model;

/**
 * A signed-in third-party user, as MShareUserKeeper stores it.
 */
public class MShareUser {
	/**
	 * MPlatformWX.userInner sets this to the platform's login action, 4 for WeChat and 1 for QQ.
	 */
	private int type;
	private String nickName;
	private int gender;
	private String headerImgUrl;
	private String province;
	private String city;
	/**
	 * May be null when the user was created without a sign-in token.
	 */
	private MShareToken token;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headerImgUrl) {
		this.headerImgUrl = headerImgUrl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public MShareToken getToken() {
		return token;
	}

	public void setToken(MShareToken token) {
		this.token = token;
	}
}
