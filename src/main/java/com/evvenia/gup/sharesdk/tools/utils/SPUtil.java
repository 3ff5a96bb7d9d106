/*
 * A process-wide wrapper around one private preferences file. Until init has run, getInstance
 * returns null.
 */
package com.evvenia.gup.sharesdk.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share SDK's preferences (file "mars_share_sdk"). init must run first (MShareSDK.initSdk).
 */
public class SPUtil {
	private static final String SP_NAME = "mars_share_sdk";
	private static SPUtil instance;

	private final SharedPreferences sp;

	private SPUtil(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Stores the application context, so no activity is held. A second init replaces the
		// instance.
		instance = new SPUtil(context.getApplicationContext());
	}

	public static SPUtil getInstance() {
		return instance;
	}

	public SharedPreferences.Editor getEditor() {
		return sp.edit();
	}

	/**
	 * A missing key reads as 0, so a stored 0 cannot be told apart from no value.
	 */
	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public long getLong(String key) {
		return sp.getLong(key, 0);
	}

	/** Null when nothing is stored under key. */
	public String getString(String key) {
		return sp.getString(key, null);
	}

	public void clearData() {
		// commit writes synchronously. It removes every key in the file, so MPlatformWX.logout
		// clears the whole file.
		sp.edit().clear().commit();
	}
}
