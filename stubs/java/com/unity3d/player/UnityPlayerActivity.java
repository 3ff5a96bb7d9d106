package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's main activity (the host engine is not part of this project):
 * a plain Activity, so GiantSDKActivity's lifecycle calls reach their super methods.
 */
public class UnityPlayerActivity extends Activity {
}
