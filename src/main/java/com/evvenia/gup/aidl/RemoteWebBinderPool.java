package com.evvenia.gup.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvenia.gup.baseAc.GiantRemoteService;

import java.util.concurrent.CountDownLatch;

/**
 * The web process's way to the main process: binds GiantRemoteService once and hands out its
 * binders by code. queryBinder blocks until the service is connected, so call it off the main
 * thread.
 */
public class RemoteWebBinderPool {

	/** The web action binder: GiantRemoteService's MainProAidlInterface. */
	public static final int BINDER_WEB_AIDL = 1;

	/**
	 * Volatile, so the double-checked lock in getInstance never hands out a half-built pool.
	 */
	private static volatile RemoteWebBinderPool instance;

	/**
	 * The count of 1 is released once, either by the first connection or by a failed bind. After
	 * that, queryBinder never waits again.
	 */
	private final CountDownLatch connectLatch = new CountDownLatch(1);

	private volatile IBinder serviceBinder;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = service;
			connectLatch.countDown();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The latch stays open, so queryBinder returns null at once until a reconnect sets the
			// binder again.
			serviceBinder = null;
		}
	};

	private RemoteWebBinderPool(Context context) {
		// The binding is made on the application context, so it outlives the activity that first
		// asked for it.
		Context appContext = context.getApplicationContext();
		boolean bound = appContext.bindService(new Intent(appContext, GiantRemoteService.class), connection,
				Context.BIND_AUTO_CREATE);
		// No connection will come, so queryBinder must not wait for one.
		if (!bound) {
			connectLatch.countDown();
		}
	}

	public static RemoteWebBinderPool getInstance(Context context) {
		if (instance == null) {
			synchronized (RemoteWebBinderPool.class) {
				if (instance == null) {
					instance = new RemoteWebBinderPool(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The binder for binderCode once the service is connected; null for an unknown code or when
	 * the service could not be bound.
	 */
	public IBinder queryBinder(int binderCode) {
		try {
			connectLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (binderCode == BINDER_WEB_AIDL) {
			return serviceBinder;
		}
		return null;
	}
}
