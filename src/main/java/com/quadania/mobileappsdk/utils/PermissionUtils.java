/*
 * Checks runtime permissions by name, expanding the two group names into the concrete permissions
 * the app's manifest requests. isGranted asks getPermissions for the expanded list and checks each
 * entry against the Application held by Utils. getPermissions reads the manifest's requested
 * permissions once per call and uses getGroup to recognise group names.
 */
package com.quadania.mobileappsdk.utils;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks. Names may be single permissions or the permission groups
 * "android.permission-group.STORAGE" and "android.permission-group.PHONE".
 */
public final class PermissionUtils {

	private static final String GROUP_STORAGE = "android.permission-group.STORAGE";
	private static final String GROUP_PHONE = "android.permission-group.PHONE";

	private PermissionUtils() {
	}

	/**
	 * True when every permission named (groups expanded) is granted.
	 */
	public static boolean isGranted(String... permissions) {
		// Below Android M every name counts as granted, without checking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		// A group whose permissions the manifest never requests expands to nothing, so it counts
		// as granted. For example, STORAGE with only WRITE_EXTERNAL_STORAGE declared checks just
		// that one permission.
		for (String permission : getPermissions(permissions)) {
			if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expands the names to permissions, keeping only those of a group that the manifest asks
	 * for; a single permission is kept as it is.
	 */
	public static List<String> getPermissions(String... names) {
		List<String> requested = getRequestedPermissions();
		List<String> result = new ArrayList<>();
		for (String name : names) {
			String[] group = getGroup(name);
			if (group == null) {
				result.add(name);
				continue;
			}
			for (String permission : group) {
				// The check on result drops duplicates when two names expand to the same
				// permission. A single permission passed twice is added twice.
				if (requested.contains(permission) && !result.contains(permission)) {
					result.add(permission);
				}
			}
		}
		return result;
	}

	private static String[] getGroup(String name) {
		if (GROUP_STORAGE.equals(name)) {
			return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
		if (GROUP_PHONE.equals(name)) {
			return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
					Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
					Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS};
		}
		return null;
	}

	private static List<String> getRequestedPermissions() {
		try {
			PackageInfo info = Utils.getApp().getPackageManager()
					.getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest declares none. That case and a
			// missing package both give an empty list, so every group expands to nothing.
			if (info.requestedPermissions != null) {
				return Arrays.asList(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}
}
