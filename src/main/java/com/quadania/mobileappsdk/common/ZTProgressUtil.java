package com.quadania.mobileappsdk.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框
 */
public class ZTProgressUtil {

	/**
	 * Shows a spinner dialog that the back key cannot close; the caller dismisses it.
	 */
	public static ProgressDialog show(Context context, String title, String message) {
		// The last two arguments are indeterminate true and cancelable false. Needs an Activity
		// context and the UI thread.
		return ProgressDialog.show(context, title, message, true, false);
	}
}
