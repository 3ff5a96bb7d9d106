package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的键值存储，全部保存在"GAMECONFIG"文件中
 */
public class ZTSharedPrefs {

	private static SharedPreferences prefs(Context context) {
		// Every call looks up the same file by name, so all keys share one namespace.
		return context.getSharedPreferences(ZTConsts.SharePreferenceParams.GAMECONFIG, Context.MODE_PRIVATE);
	}

	public static void putPair(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved. Its
		// success result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putPair(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putPair(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * Returns -1 when the key is absent, the value GiantUtil stores for "no login type".
	 */
	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, -1);
	}

	/**
	 * Returns false when the key is absent.
	 */
	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}
}
