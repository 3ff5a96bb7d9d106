package com.evvenia.gup.utils;

import android.content.Context;

public class DeviceUtil {

	/**
	 * The screen's density: pixels per dp.
	 */
	public static float getDesity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The system status bar's height in pixels, or 0 when the system does not name one.
	 */
	public static int getStatusBarHeight(Context context) {
		// The height is looked up by name in the android package; id 0 means no such resource.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
