package com.quadania.mobileappsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the Application and the stack of live activities (last = top) for the other utils.
 */
public final class Utils {

	private static Application sApplication;

	/**
	 * The last element is the top. Entries leave only on destroy, so paused and stopped activities
	 * stay listed.
	 */
	static final LinkedList<Activity> sActivityList = new LinkedList<>();

	private static final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			sActivityList.remove(activity);
		}
	};

	private Utils() {
	}

	/**
	 * Keeps the Application and starts tracking activities; an Activity passed here is already
	 * created, so it goes on the stack at once. Later calls only add such an Activity.
	 */
	public static void init(Context context) {
		// Only the first call registers the callbacks, so they are never registered twice.
		if (sApplication == null) {
			sApplication = (Application) context.getApplicationContext();
			sApplication.registerActivityLifecycleCallbacks(mCallbacks);
		}
		// An Activity passed here was created before the callbacks were registered, so it is added
		// by hand. The contains check keeps a repeat call from reordering the stack.
		if (context instanceof Activity && !sActivityList.contains(context)) {
			setTopActivity((Activity) context);
		}
	}

	/**
	 * Before init, the Application is taken from ActivityThread.currentApplication() and init
	 * runs with it.
	 */
	public static Application getApp() {
		if (sApplication != null) {
			return sApplication;
		}
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			// currentApplication returns null before the process has its Application.
			Object app = activityThread.getMethod("currentApplication").invoke(null);
			if (app == null) {
				throw new NullPointerException("u should init first");
			}
			init((Application) app);
			return sApplication;
		} catch (Exception e) {
			// Any reflection failure, like the null case above, ends as the same
			// NullPointerException.
			throw new NullPointerException("u should init first");
		}
	}

	private static void setTopActivity(Activity activity) {
		// Removing first moves an activity already listed to the top instead of adding it twice.
		sActivityList.remove(activity);
		sActivityList.addLast(activity);
	}
}
