package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device, read through the Application from Utils.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isConnected() {
		// getApp throws NullPointerException when no Application can be found.
		ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service, the device is reported offline instead of throwing.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
