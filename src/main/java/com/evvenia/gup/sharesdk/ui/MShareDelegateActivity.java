package com.evvenia.gup.sharesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenia.gup.sharesdk.MShareSDK;

/**
 * The activity a platform runs its sign-in from. Started by the platform's doLogin, it hands
 * itself to the current platform's loginInner and passes activity results to handleResult;
 * MPlatform's result handler finishes it.
 */
public class MShareDelegateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity keeps the sign-in already running.
		if (savedInstanceState == null) {
			MShareSDK.getInstance().getmPlatform().loginInner(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the current platform. MPlatformWX only logs it, because its sign-in
		// answers through a listener.
		MShareSDK.getInstance().getmPlatform().handleResult(requestCode, resultCode, data);
	}
}
