package com.evvenia.gup.payment.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvenia.gup.payment.base.BasePayResq;
import com.evvenia.gup.payment.bean.GiantPayReq;

/**
 * Stand-in for the payment platform's cashier SDK (a billing service, not part of this project).
 * No payment can be made here, so every pay call is answered as cancelled by the user (code 60),
 * on the main thread. Only a test may set another answer, for the next pay call alone, with
 * setNextResult.
 */
public class PayPlatformSdk {

	public static final int CODE_PAID = 10;
	public static final int CODE_CANCELLED = 60;
	public static final int CODE_PROCESSING = 80;

	private static final String TAG = "PayPlatformSdk";

	private static final PayPlatformSdk INSTANCE = new PayPlatformSdk();

	private static Integer nextCode;

	private static String nextMsg;

	private boolean log;

	private PayPlatformSdk() {
	}

	public static PayPlatformSdk getInstance() {
		return INSTANCE;
	}

	/**
	 * For tests: the next pay call answers code with msg instead of the cancel.
	 */
	public static synchronized void setNextResult(int code, String msg) {
		nextCode = code;
		nextMsg = msg;
	}

	/** Nothing to set up: the stand-in reaches no platform. */
	public void initSDK(Context context) {
	}

	/** Logs each request and answer. */
	public void setLog() {
		log = true;
	}

	public void pay(GiantPayReq req, final IPayCallback callback) {
		final int code;
		final String msg;
		synchronized (PayPlatformSdk.class) {
			code = nextCode != null ? nextCode : CODE_CANCELLED;
			msg = nextCode != null ? nextMsg : "用户取消支付";
			nextCode = null;
			nextMsg = null;
		}
		final BasePayResq resq = new BasePayResq(msg, req.getOrder3rd());
		if (log) {
			Log.d(TAG, "pay " + req + " -> code " + code + ", msg " + msg);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResp(code, resq);
			}
		});
	}
}
