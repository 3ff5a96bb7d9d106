package com.quadania.mobileappsdk.utils.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.quadania.mobileappsdk.utils.ActivityUtils;
import com.quadania.mobileappsdk.utils.PermissionUtils;

import java.util.List;

/**
 * Asks the user for permission groups from the top activity, through a fragment without a view
 * that receives the answer.
 */
public final class PermissionHelper {

	private static final String STORAGE = "android.permission-group.STORAGE";

	private PermissionHelper() {
	}

	public interface OnPermissionGrantedListener {
		void onPermissionGranted();
	}

	public interface OnPermissionDeniedListener {
		void onPermissionDenied();
	}

	/**
	 * Asks for the storage group. Granted at once when it is already held; denied when there is
	 * no activity to ask from.
	 */
	public static void requestStorage(OnPermissionGrantedListener grantedListener, OnPermissionDeniedListener deniedListener) {
		request(grantedListener, deniedListener, STORAGE);
	}

	private static void request(OnPermissionGrantedListener grantedListener, OnPermissionDeniedListener deniedListener, String... names) {
		// When the permissions are already held, granted is called at once, on the caller's
		// thread, and no fragment is added.
		if (PermissionUtils.isGranted(names)) {
			grantedListener.onPermissionGranted();
			return;
		}
		Activity activity = ActivityUtils.getTopActivity();
		// With no top activity there is nowhere to ask from, so denied is called.
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			deniedListener.onPermissionDenied();
			return;
		}
		List<String> permissions = PermissionUtils.getPermissions(names);
		RequestFragment fragment = new RequestFragment();
		fragment.grantedListener = grantedListener;
		fragment.deniedListener = deniedListener;
		// Groups are expanded to the permissions the manifest requests.
		fragment.permissions = permissions.toArray(new String[0]);
		FragmentManager fm = activity.getFragmentManager();
		// commitAllowingStateLoss lets the request be added even after the activity saved its
		// state.
		fm.beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
	}

	/**
	 * Requests the permissions once attached, reports the answer and removes itself.
	 */
	public static class RequestFragment extends Fragment {

		private static final int REQUEST_CODE = 0x7E01;

		OnPermissionGrantedListener grantedListener;
		OnPermissionDeniedListener deniedListener;
		String[] permissions;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (permissions == null) {
				// recreated by the system without the listeners: nothing to answer
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			requestPermissions(permissions, REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			// An empty result counts as denied. This happens when the request is interrupted.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
			// The fragment is removed whatever the answer, so each request leaves no fragment
			// behind.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (granted) {
				// The listeners are only set by request, and onCreate removes a fragment without
				// them. Here they are set.
				grantedListener.onPermissionGranted();
			} else {
				deniedListener.onPermissionDenied();
			}
		}
	}
}
