package com.evvenia.gup.sharesdk.wx;

import android.app.Activity;
import android.content.Intent;

import com.evvenia.gup.sharesdk.MShareParams;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.model.MShareToken;
import com.evvenia.gup.sharesdk.model.MShareType;
import com.evvenia.gup.sharesdk.model.MShareUser;
import com.evvenia.gup.sharesdk.model.MShareUserKeeper;
import com.evvenia.gup.sharesdk.tools.utils.SPUtil;
import com.evvenia.gup.sharesdk.ui.MShareDelegateActivity;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.socialapps.signin.AppSignIn;

/**
 * WeChat platform, loaded by name (MPlatformReflect) and configured by the MPlatformWX tag of
 * mars_share_sdk.xml. Sign-in goes to the app with the tag's MAppID. MPlatformQQ is the same
 * platform with QQ's name and login action.
 */
public class MPlatformWX extends MPlatform {
	private static final String NAME = "MPlatformWX";

	@Override
	public void doLogin(Activity act, MShareSDKCallback callback) {
		setMarsCallback(callback);
		// The callback, callback type and action must be set before the activity starts.
		// loginInner runs from its onCreate, and the answers use them.
		mCallbackType = LOGIN_CALLBACK;
		actionType = loginAction();
		act.startActivity(new Intent(act, MShareDelegateActivity.class));
	}

	protected int loginAction() {
		return MShareType.ACTION_WX_LOGIN;
	}

	/**
	 * Runs from MShareDelegateActivity. The app's answer is kept and sent on as the login data.
	 */
	@Override
	public void loginInner(Activity act) {
		AppSignIn.signIn(getmPlatformValue().getmAppID(), new AppSignIn.Listener() {
			@Override
			public void onComplete(String openid, String accessToken) {
				MShareToken token = new MShareToken();
				token.setOpenId(openid);
				token.setAccessToken(accessToken);
				// The user is stored before the success message, so a callback can already read
				// it.
				userInner(token);
				try {
					sendSuccessMsg(token.toLoginData());
				} catch (Exception e) {
					// Reached if toLoginData throws a JSONException. The caller gets error 1
					// instead of login data.
					sendErrorMsg(1);
				}
			}

			@Override
			public void onCancel() {
				sendCancelMsg();
			}
		});
	}

	/**
	 * The app answers through its listener, not through activity results.
	 */
	@Override
	public void handleResult(int requestCode, int resultCode, Intent data) {
		GiantSDKLog.getInstance().d(TAG, getPlatformName() + " handleResult " + requestCode + " " + resultCode);
	}

	@Override
	public void doShare(Activity act, MShareParams shareParam, int actionType, MShareSDKCallback callback) {
		setMarsCallback(callback);
		mCallbackType = SHARE_CALLBACK;
		// Sets the field that the parameter shadows.
		this.actionType = actionType;
		shareInner(act, shareParam, actionType);
	}

	/**
	 * The sign-in in this build offers no sharing, so a share ends in an error.
	 */
	@Override
	public void shareInner(Activity act, MShareParams shareParams, int actionType) {
		sendErrorMsg(1);
	}

	/**
	 * Keeps the signed-in user; object is its MShareToken.
	 */
	@Override
	public void userInner(Object object) {
		MShareUser user = new MShareUser();
		// actionType holds the login action, which tells a WeChat user from a QQ user.
		user.setType(actionType);
		user.setToken((MShareToken) object);
		MShareUserKeeper.writeMShareUser(user);
	}

	/** Forgets the kept user. */
	@Override
	public void logout() {
		// Clears the whole mars_share_sdk preference file, not only the stored user.
		SPUtil.getInstance().clearData();
	}

	@Override
	public MPlatform getPlatformType() {
		return this;
	}

	@Override
	public String getVersion() {
		return AppSignIn.VERSION;
	}

	@Override
	public int getPlatformId() {
		// Returns -1 when the platform's tag or its MId is missing from mars_share_sdk.xml.
		return getmPlatformValue().getmId();
	}

	@Override
	public String getPlatformName() {
		return NAME;
	}
}
