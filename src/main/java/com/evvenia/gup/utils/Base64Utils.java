/*
 * Turns Base64 text into an Android Bitmap for display.
 */
package com.evvenia.gup.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Utils {

	/**
	 * base64 转为 Bitmap
	 */
	public static Bitmap base64ToBitmap(String base64) {
		byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
		// Returns null when the decoded bytes are not a readable image.
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	}

}
