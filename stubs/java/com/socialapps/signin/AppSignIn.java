package com.socialapps.signin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the WeChat and QQ apps' sign-in (their open SDKs and the apps behind them), outside
 * sign-in services that are not part of this build. Asked to sign in for an app id, it answers as
 * the app does once the user agrees, later on the main thread: the user's openid for that app id
 * and a newly issued access token. A test's own call may make the next sign-in end in a cancel.
 */
public class AppSignIn {

	/** Version of the sign-in SDK this stands for. */
	public static final String VERSION = "stand-in 1.0";

	/** The app's answer. */
	public interface Listener {
		void onComplete(String openid, String accessToken);

		void onCancel();
	}

	private static boolean cancelNext;

	/** The next sign-in ends in a cancel, as when the user backs out of the app. */
	public static void cancelNextSignIn() {
		cancelNext = true;
	}

	/** Opens the app's sign-in for appId; the answer reaches listener on the main thread. */
	public static void signIn(String appId, final Listener listener) {
		final boolean cancel = cancelNext;
		cancelNext = false;
		final String openid = UUID.nameUUIDFromBytes(("openid:" + appId).getBytes()).toString().replace("-", "");
		final String accessToken = appId + "." + UUID.randomUUID().toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cancel) {
					listener.onCancel();
				} else {
					listener.onComplete(openid, accessToken);
				}
			}
		});
	}
}
