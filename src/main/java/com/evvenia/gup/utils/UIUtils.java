package com.evvenia.gup.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class UIUtils {

	/**
	 * dp to whole pixels, rounded: 100 dp at density 2.0 gives 200.
	 */
	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 1.3 dp at 1.5
		// gives 1.95 + 0.5, so 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Draws the drawable resId into a new width x height bitmap (pixels), for use as a view's
	 * background or image. The caller owns the bitmap and may recycle it.
	 */
	public static Bitmap setViewBackground(Resources resources, int resId, int width, int height) {
		Drawable drawable = resources.getDrawable(resId, null);
		// Width and height must be positive, or createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bounds cover the whole bitmap, so the drawable is stretched to fill it.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
