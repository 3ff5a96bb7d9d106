package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts; the one on screen is cancelled when a new one comes. Call on the UI thread.
 */
public final class ToastUtils {

	private static Toast sToast;

	private ToastUtils() {
	}

	/**
	 * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		if (sToast != null) {
			// The previous toast is cancelled so that quick successive calls replace it instead of
			// queueing.
			sToast.cancel();
		}
		// Using the application context means the toast holds no Activity.
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		sToast.show();
	}
}
