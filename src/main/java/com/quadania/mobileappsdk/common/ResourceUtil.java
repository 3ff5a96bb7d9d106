/*
 * Looks up resource ids by name and type in the app's own package, so layouts, views, strings,
 * images and styles are found without generated constants; each getter only fixes the type.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * 按名称查找资源id（不依赖R），找不到时为0
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// Only the context's own package is searched; an id with the same name elsewhere is not
		// found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
