/*
 * Bridges a Unity player activity to the SDK: every lifecycle callback first runs the
 * UnityPlayerActivity version and then forwards to the matching GiantSDKWrapper method. Focus
 * reporting to Unity relies on ZTBaseApplication's count of started activities. onStop reports
 * focus lost once no started activity remains. onStart resumes the player and reports focus gained
 * while at least one remains. If the application class is not ZTBaseApplication, the exception
 * from the null instance is caught and only logged, so both focus steps are skipped.
 */
package com.galbevel.sdk.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galbevel.sdk.GiantSDKWrapper;
import com.unity3d.player.UnityPlayerActivity;
import com.quadania.mobileappsdk.common.ZTBaseApplication;

public class GiantSDKActivity extends UnityPlayerActivity {
	
	private static final String TAG = GiantSDKActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the SDK with this activity only after the superclass has finished its own
		// creation; the other forwarding callbacks likewise call super before the wrapper.
		GiantSDKWrapper.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GiantSDKWrapper.onDestroy();
		Log.i(TAG, "onDestroy ");

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GiantSDKWrapper.onPause();
		Log.i(TAG, "onPause ");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GiantSDKWrapper.onStop();
		Log.i(TAG, "onStop");
		// 没有可见的Activity时，通知Unity失去焦点
		try {
			// getInstance() is null when the manifest does not name ZTBaseApplication; the
			// exception that follows is caught below. super.onStop() has already dispatched
			// onActivityStopped, so a count of 0 means no activity of the app is started.
			if(ZTBaseApplication.getInstance().getAppCount() == 0){
				// Calls the superclass method directly, so the focus-lost notice skips this
				// class's logging override.
				super.onWindowFocusChanged(false);
			}
		} catch (Exception e) {
			Log.e(TAG,"application no config!");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		GiantSDKWrapper.onResume();
		Log.i(TAG, "onResume");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i(TAG, "onWindowFocusChanged = " + hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GiantSDKWrapper.onStart();
		Log.i(TAG, "onStart ");
		
		// 有可见的Activity时，恢复Unity并通知获得焦点
		try {
			// super.onStart() has already dispatched onActivityStarted, so the count includes this
			// activity and is normally at least 1 here.
			if(ZTBaseApplication.getInstance().getAppCount() > 0){
				Log.e(TAG,"onStart ");
				// Invokes UnityPlayerActivity.onResume directly rather than this class's override,
				// so GiantSDKWrapper.onResume is not run from here; the framework still calls
				// onResume itself after onStart.
				super.onResume();
				super.onWindowFocusChanged(true);
			}else{
				Log.e(TAG,"onStart else ");
			}
		} catch (Exception e) {
			Log.e(TAG,"application no config!");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GiantSDKWrapper.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GiantSDKWrapper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GiantSDKWrapper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GiantSDKWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GiantSDKWrapper.onSaveInstanceState(outState);

	}

}
