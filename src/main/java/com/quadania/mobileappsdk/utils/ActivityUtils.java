package com.quadania.mobileappsdk.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Queries and closes activities on the stack that Utils tracks.
 */
public final class ActivityUtils {

	private ActivityUtils() {
	}

	/**
	 * The most recently created, started or resumed activity still alive, or null.
	 */
	public static Activity getTopActivity() {
		if (Utils.sActivityList.isEmpty()) {
			return null;
		}
		// The last element is the top, because Utils moves an activity to the end on each create,
		// start and resume.
		return Utils.sActivityList.getLast();
	}

	public static boolean isActivityExistsInStack(Class<?> clz) {
		for (Activity activity : Utils.sActivityList) {
			// Only an exact class match counts. Subclasses of clz are not found.
			if (activity.getClass().equals(clz)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes every live activity of this class.
	 */
	public static void finishActivity(Class<?> clz) {
		// This iterates over a copy, so the list can shrink while activities are finishing without
		// breaking the loop.
		for (Activity activity : new ArrayList<>(Utils.sActivityList)) {
			if (activity.getClass().equals(clz)) {
				activity.finish();
			}
		}
	}
}
