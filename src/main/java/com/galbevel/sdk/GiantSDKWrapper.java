/*
 * Bridges a host Activity to a native library and an IZTLibBase singleton through static state.
 * init must run first: it stores the activity, creates the IZTLibBase instance, builds a
 * main-looper Handler once and passes the activity to native code. Each lifecycle method forwards
 * its event to the current instance, printing and swallowing any Exception, so a call made before
 * init or after onDestroy does not throw. runOnMainThread sends work to the UI thread through the
 * stored activity or handler.
 */
package com.galbevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Handles initialization of the QuadaNia SDK and forwards activity lifecycle events to it.
 */
public class GiantSDKWrapper {
	private static final String TAG = GiantSDKWrapper.class.getSimpleName();
	
	static{
		// Loaded in the static initializer so nativeSetContext is bound before init can call it;
		// if the library is missing, loading this class fails.
		System.loadLibrary("GiantSDKProtocol");
	}
	
	static Activity gActivity;

	protected static Handler gMainThreadHandler = null;

	public static void init(final Activity activity){
		Log.d(TAG,"init");
		gActivity = activity;
		
		IZTLibBase.newInstance(activity);
		
		// The handler is created once and kept across repeated init calls.
		if(gMainThreadHandler == null){
			gMainThreadHandler = new Handler(Looper.getMainLooper());
		}
		nativeSetContext(activity);
		
	}
	
	private static native void nativeSetContext(Context context);
	
	
	public static void onDestroy() {
		try{
			// destroyQuadaNia runs before delInstance, while the instance is still reachable.
			IZTLibBase.getInstance().destroyQuadaNia();
			IZTLibBase.delInstance();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void onPause(){
		try{
			IZTLibBase.getInstance().onPauseQuadaNia();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void onStop(){
		try{
			IZTLibBase.getInstance().onStopQuadaNia();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void onResume() {
		Log.d(TAG,"onResume");
		try{
			IZTLibBase.getInstance().onResumeQuadaNia();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void onStart(){
		try{
			IZTLibBase.getInstance().onStartQuadaNia();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void onRestart(){
		try{
			IZTLibBase.getInstance().onRestartQuadaNia();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void onConfigurationChanged(Configuration	newConfig){
		try{
			IZTLibBase.getInstance().onConfigurationChangedQuadaNia(newConfig);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void onNewIntent(Intent intent){
		try{
			IZTLibBase.getInstance().onNewIntentQuadaNia(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		try{
			IZTLibBase.getInstance().onActivityResultQuadaNia(requestCode,resultCode,data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void onSaveInstanceState(Bundle outState){
		try{
			IZTLibBase.getInstance().onSaveInstanceState(outState);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void runOnMainThread(Runnable runnable){
		// On the main thread, runOnUiThread runs the runnable at once; if init has not yet set
		// gActivity, the runnable is dropped without any log.
		if(Looper.myLooper() == Looper.getMainLooper()){
			if(gActivity != null){
				gActivity.runOnUiThread(runnable);
				Log.i(TAG,"runOnMainThread");
			}
		}else{
			
			// Off the main thread, the handler is still null before init, so the runnable is
			// dropped.
			if(gMainThreadHandler != null){
				Log.i(TAG,"gMainThreadHandlerS");
				gMainThreadHandler.post(runnable);
			}
		}
	}
}
