/*
 * Runs subclass callbacks on one background thread, which the constructor creates and starts.
 * startThread and stopThread post MSG_START or MSG_STOP to that thread. handleMessage sends
 * MSG_START to onStart and MSG_STOP to onMessage. stopThread also quits the looper, so a
 * startThread posted later is never handled and an instance cannot be restarted.
 */
package com.evvenia.gup.sharesdk.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quadania.mobileappsdk.log.GiantSDKLog;

public abstract class MarsHandlerThread implements Handler.Callback{
	
	public static final int MSG_START = 1;
	public static final int MSG_STOP = 2;
	
	protected final Handler handler;
	private final HandlerThread handlerThread;
	
	public MarsHandlerThread() {
		handlerThread = new HandlerThread("MarsHandler");
		handlerThread.start();
		// start() must come first, because getLooper() waits for the thread's looper, and the
		// looper exists only once the thread is running. Binding the handler to that looper keeps
		// every callback off the caller's thread.
		handler = new Handler(handlerThread.getLooper(), this);
	}

	public void startThread() {
		System.out.println("MarsHandlerThread startThread");
		startThread(0, 0, null);
	}
	
	public void startThread(int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = MSG_START;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public void stopThread() {
		System.out.println("MarsHandlerThread stopThread");
		stopThread(0, 0, null);
	}
	
	public void stopThread(int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = MSG_STOP;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
		// The thread ends once the messages already queued, this one included, are handled.
		handlerThread.quitSafely();
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_START:
			GiantSDKLog.getInstance().e("start msg:" + msg.what);
			onStart(msg);
			break;
		case MSG_STOP:
			GiantSDKLog.getInstance().e("stop msg:" + msg.what);
			onMessage(msg);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards; for a plain Handler
		// that method does nothing.
		return false;
	}
	
	protected void onStart(Message msg) {
	}
	
	protected abstract void onMessage(Message msg);
	
	protected void onStop(Message msg) {
	}
}
