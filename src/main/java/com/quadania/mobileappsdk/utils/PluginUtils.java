package com.quadania.mobileappsdk.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Starts the optional plugins packed with the game. A plugin is a class with a static
 * getInstance() whose instance has init(Activity, String gameId, boolean isLandScape); one that
 * is not in the build is skipped.
 */
public final class PluginUtils {

	private static final String[] PLUGINS = {
			"com.quadania.mobileappsdk.activeplugin.ZTActive"
	};

	private PluginUtils() {
	}

	public static void doPlugin(Activity activity, String gameId, boolean isLandScape) {
		for (String plugin : PLUGINS) {
			try {
				// Probing first lets a plugin missing from the build be skipped without an error
				// log.
				Class.forName(plugin);
			} catch (ClassNotFoundException e) {
				continue;
			}
			try {
				// getInstance is called as a static on the class, and init runs on the instance it
				// returns. The boolean arrives boxed and fits a boolean parameter through match.
				ReflectUtils.reflect(plugin).method("getInstance").method("init", activity, gameId, isLandScape);
				Log.d("giant", "plugin started: " + plugin);
			} catch (Exception e) {
				Log.e("giant", "plugin failed to start: " + plugin, e);
			}
		}
	}
}
