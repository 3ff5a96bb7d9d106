package com.evvenia.gup.sharesdk.controller;

/**
 * One platform's values from mars_share_sdk.xml (the tag named after the platform).
 * mId is -1 while the platform has no tag or no MId there.
 */
public class MPlatformValue {
	private int mId = -1;
	private int mSortId;
	private String mAppID;
	private String mAppSecret;

	/**
	 * Reads the platform's attributes. A missing tag reads null for each, so MId fails to parse,
	 * which leaves the platform at id -1.
	 */
	public void parseValue(String name) {
		try {
			mAppID = MPlatformReflect.getPlatformData(name, MPlatform.MARS_APPID);
			mAppSecret = MPlatformReflect.getPlatformData(name, MPlatform.MARS_APPSECRET);
			String sortId = MPlatformReflect.getPlatformData(name, MPlatform.MARS_SORTID);
			// A missing sort id becomes 0. A malformed one throws, which marks the whole platform
			// as id -1.
			mSortId = sortId == null ? 0 : Integer.parseInt(sortId);
			// MId is parsed last, so the values read before it are kept even when it fails.
			mId = Integer.parseInt(MPlatformReflect.getPlatformData(name, MPlatform.MARS_ID));
		} catch (Exception e) {
			mId = -1;
		}
	}

	public int getmId() {
		return mId;
	}

	public int getmSortId() {
		return mSortId;
	}

	public String getmAppID() {
		return mAppID;
	}

	public String getmAppSecret() {
		return mAppSecret;
	}
}
