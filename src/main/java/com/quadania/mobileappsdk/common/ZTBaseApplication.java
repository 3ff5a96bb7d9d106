/*
 * Application subclass that publishes itself through a static instance and listens to the
 * lifecycle of every activity in the process. It counts activities that are started but not yet
 * stopped; GiantSDKActivity reads this count to report focus to Unity. A static list holds
 * activities registered through addActivity, and clearActivity finishes them all. Silent JSON
 * crash reports are configured by the annotation and started in onCreate. On each activity's
 * destruction the log upload service is stopped when the user info carries a "config.log" value.
 */
package com.quadania.mobileappsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.mobileappsdk.sdk.logserver.LogHTTPService;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
		mode = ReportingInteractionMode.SILENT, 
		formUri = "https://data.example/crasher", 
		reportType = HttpSender.Type.JSON, 
		httpMethod = HttpSender.Method.POST,
		// 自定义报告body内容
		customReportContent = { 
			ReportField.APP_VERSION_CODE,
			ReportField.APP_VERSION_NAME, 
			ReportField.ANDROID_VERSION, 
			ReportField.PACKAGE_NAME, 
			ReportField.REPORT_ID,
			ReportField.BUILD,
			ReportField.STACK_TRACE,
			ReportField.APPLICATION_LOG,
			ReportField.LOGCAT,
			ReportField.BRAND,
			ReportField.DEVICE_ID,
			ReportField.USER_CRASH_DATE})

@SuppressLint("NewApi")
public class ZTBaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static ZTBaseApplication instance;
	// Static, so it outlives any single activity; entries are added only by addActivity and
	// removed on destruction or by clearActivity.
	private static List<Activity> acList = new ArrayList<>();
	// Incremented in onActivityStarted and decremented in onActivityStopped, so it equals the
	// number of activities between onStart and onStop, e.g. 1 while one game screen is visible.
	private int appCount = 0;

	public int getAppCount() {
		return appCount;
	}

	/**
	 * 获取此类的实例
	 * 
	 * @return
	 */
	public static ZTBaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appCount = 0;
		// Until this runs, or when another Application class is declared, getInstance returns
		// null.
		instance = this;

		registerActivityLifecycleCallbacks(this);
		ACRA.init(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		appCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		appCount--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removes only the first occurrence, so an activity added twice leaves one entry behind.
		acList.remove(activity);
		try {
			// Any exception from reading user info or stopping the service is logged and swallowed
			// so destruction continues.
			if (IZTLibBase.getUserInfo() != null
					&& !TextUtils.isEmpty(IZTLibBase.getUserInfo().get(
							"config.log"))) {
				Intent intent = new Intent(activity, LogHTTPService.class);
				activity.stopService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("giant", "关闭日志服务异常");
		}
	}


	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (acList != null && activity != null) {
			// Inserting at index size() appends, so the list keeps registration order and accepts
			// duplicates.
			acList.add(acList.size(), activity);
		}
	}

	/**
	 * activity清空
	 */
	public void clearActivity() {
		if (acList != null) {
			// finish only requests destruction, so the onActivityDestroyed removals arrive after
			// this loop and the clear below, and do not alter the list while it is being iterated.
			for (Activity a : acList) {
				a.finish();
			}
			acList.clear();
		}
	}

	public static List<Activity> getAcList() {
		return acList;
	}

}
