package com.evvenia.gup.sharesdk.qq;

import com.evvenia.gup.sharesdk.model.MShareType;
import com.evvenia.gup.sharesdk.wx.MPlatformWX;

/**
 * QQ platform, loaded by name (MPlatformReflect) and configured by the MPlatformQQ tag of
 * mars_share_sdk.xml: the WeChat platform's sign-in, with QQ's name and login action.
 */
public class MPlatformQQ extends MPlatformWX {
	/**
	 * Also the name of the platform's tag in mars_share_sdk.xml.
	 */
	public static final String NAME = "MPlatformQQ";

	@Override
	protected int loginAction() {
		// The user is stored and reported under this action.
		return MShareType.ACTION_QQ_LOGIN;
	}

	@Override
	public String getPlatformName() {
		return NAME;
	}
}
