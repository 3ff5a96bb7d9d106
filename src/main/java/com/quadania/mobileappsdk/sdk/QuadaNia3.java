/*
 * Implements version 3 of the login and payment protocol, talking to the V3 login and
 * order-creation endpoints. Each public method gathers device details, user info and caller data
 * into RequestParams, then passes them to a private overload that sends an HTTP GET and parses the
 * JSON reply. Results go back through the caller's listener or pay interface and through
 * sendMessage on the IZTLibBase. The single mProgress dialog is shared: it is shown before a
 * request and dismissed at the start of every response callback.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTException;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTProgressUtil;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quadania.mobileappsdk.sdk.view.ConfirmDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zt协议版本3
 */
public class QuadaNia3 implements QuadaNiaListener {
	// 进度条
	private ProgressDialog mProgress;

	@Override
	public int getCurrentVersion() {
		return 3;
	}

	@Override
	public String getPayUrl() {
		// The order-creation endpoint is the V3 create-order base with "/service/create" appended.
		return ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL
				+ "/service/create";
	}

	@Override
	public String getConvertUrl() {
		// The login request is sent here; the auth_code it returns is stored and later sent with
		// payment requests.
		return ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login";
	}

	/**
	 * Progress is shown only when controlSuccessMap is non-null and lacks "isVisiableProgress"; a
	 * null map means no dialog at all.
	 */
	@Override
	public void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase, final HashMap<String, Object> extraMap,
			final HashMap<String, Boolean> controlSuccessMap,
			final ZTConvertSimple listener) {
		ZTLog.d("convertAccount", "开始登陆。。。");
		RequestParams params = new RequestParams();
		// The adapter is sent only when it is non-empty.
		if (!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter())) {
			params.put("adapter", IZTLibBase.getInstance().getAdapter());
		}
		params.put("channel",
				String.valueOf(IZTLibBase.getInstance().getPlatform()));
		params.put("device_type",
				ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());// 设备号
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("game_id", IZTLibBase.getUserInfo().get(
				"game_id"));
		params.put("os_type", "android");
		params.put("device_memory",
				ZTDeviceUtil.getTotalMemoryFormat(mActivity));
		params.put("storage_memory",
				ZTDeviceUtil.getAvailableInternalStorgeSize());
		params.put("sd_storage_memory",
				ZTDeviceUtil.getAvailableExternalStorgeSize());
		params.put("os_version", ZTDeviceUtil.getOsVersion());

		// A non-null "params_self" entry switches to pass-through mode. Every entry whose value is
		// non-empty is copied under its own key, token and openid included. The marker key itself
		// is then removed from the request.
		if (extraMap.containsKey("params_self")
				&& extraMap.get("params_self") != null) {

			for (String key : extraMap.keySet()) {
				if (extraMap.get(key) != null && !TextUtils.isEmpty(extraMap.get(key) + ""))
					params.put(key, extraMap.get(key) + "");
			}

			params.remove("params_self");

		} else {
			// Otherwise token is renamed to session_id and openid to account. The loop below skips
			// those two keys so they are not also sent under their original names.
			if (extraMap.containsKey("token")) {
				params.put("session_id", "" + extraMap.get("token"));
			}
			if (extraMap.containsKey("openid")) {
				params.put("account", "" + extraMap.get("openid"));
			}

			if (extraMap != null && extraMap.size() > 0) {
				// Values are turned into strings with + "", so an Integer 5 becomes "5"; entries
				// whose string is empty are dropped.
				for (String key : extraMap.keySet()) {
					if ("token".equals(key) || "openid".equals(key)) {

					} else {
						// 排除空值参数
						if (extraMap.get(key) != null && !TextUtils.isEmpty(extraMap.get(key) + ""))
							params.put(key, extraMap.get(key) + "");
					}

				}
			}
		}
		if (controlSuccessMap != null) {
			if (!controlSuccessMap.containsKey("isVisiableProgress")) {
				try {
					ZTLog.d("convertAccount ", " mProgress 是否在主线程： "
							+ (Thread.currentThread() == Looper
									.getMainLooper().getThread()));

					// Any dialog still showing is closed before the reference is replaced, so it
					// is not left on screen unreachable.
					if (mProgress != null && mProgress.isShowing()) {
						mProgress.dismiss();
					}
					mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
					ZTLog.d("convertAccount ", " mProgress success ");
				} catch (Exception e) {
					ZTLog.d("convertAccount ", " mProgress exception");
				}
			}
		}

		convertAccount(mActivity, ztBase, extraMap, controlSuccessMap,
				listener, params);
	}

	private void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase, final HashMap<String, Object> extraMap,
			final HashMap<String, Boolean> controlSuccessMap,
			final ZTConvertSimple listener, RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		ZTLog.d("convertAccount", "请求参数：" + params.toString());
		client.get(getConvertUrl(), params, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				ZTLog.d("convertAccount", "登陆返回数据： " + response);
				// The dialog is closed before anything else, whatever the reply holds.
				dismiss(mActivity);
				if (response != null && response.length() >= 0) {
					// An empty body returns here without calling the listener or sending any
					// message.
					if (!response.equals("")) {
						try {
							JSONObject json_data = new JSONObject(response);
							// A reply without "code" keeps -1 and is handled as a server-side
							// failure.
							int code = -1;
							if (json_data.has("code")) {
								code = json_data.getInt("code");
							}
							ZTMessage msg = null;
							if (code == 0) {
								// The account and auth_code are persisted so that payQuadaNia can
								// read auth_code from shared prefs.
								ZTSDK sdk = ParseJson.parseJson3(json_data);
								// 存储帐号和auth_code
								ZTSharedPrefs.putPair(mActivity, "account",
										sdk.account);
								ZTSharedPrefs.putPair(mActivity, "auth_code",
										sdk.auth_code);
								// A caller that puts "accid" in controlSuccessMap keeps its stored
								// accid. The message below reads accid from user info, so it
								// carries either the new uid or that stored value.
								if (controlSuccessMap == null || !controlSuccessMap.containsKey("accid")) {
									IZTLibBase.getUserInfo().set("accid",
											sdk.uid);
								}
								msg = new ZTMessage();
								msg.errcode = 0;
								msg.put("action", "login");
								msg.put("channel", IZTLibBase.getInstance()
										.getPlatform());
								msg.put("accid",
										IZTLibBase.getUserInfo().get("accid"));
								// The message gets a fixed placeholder label as account; the real
								// account appears only as viewName in the gaplay case below.
								msg.put("account", "默认账号");
								msg.put("token", sdk.token);
								try {
									msg.put("mobile_type",
											ZTDeviceInfo.getInstance()
													.getDeviceModel());
								} catch (Exception e) {
								}
								String gaplay = IZTLibBase.getUserInfo().get(
										"gaplaySignSwitch");
								// gaplaySign and viewName are added only when the user-info switch
								// is exactly "1" and the reply contains gaplaySign.
								if (!TextUtils.isEmpty(gaplay)
										&& gaplay.equals("1")) {

									if (json_data.has("gaplaySign")) {
										String gaplaySign = json_data
												.optString("gaplaySign");
										msg.put("gaplaySign", gaplaySign);
										msg.put("viewName", sdk.account);
									}
								}

								msg.put("imei", ZTDeviceInfo.getInstance()
										.getDeviceId());
								msg.put("ip", ZTDeviceInfo.getInstance()
										.getAppIp());
								msg.put("mac", ZTDeviceInfo.getInstance()
										.getAppMac());
								msg.put("account_3rd", sdk.account_3rd);

								// Without "send_message" the listener runs first and the login
								// message is broadcast afterwards. With it, the message is only
								// attached to sdk.message and never sent here.
								if (controlSuccessMap == null || !controlSuccessMap
										.containsKey("send_message")) {
									if (listener != null) {
										listener.onSuccess(sdk, ztBase);
									}
									ztBase.sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
								} else {
									// in hand save message about login success
									sdk.message = msg;
									if (listener != null) {
										listener.onSuccess(sdk, ztBase);
									}
								}

								ZTLog.d("convertAccount",
										"登陆成功，发送ZTGAME_LOGIN成功信息 ");
							} else {
								// A non-zero code goes to the int overload of onSuccess; no login
								// message is broadcast.
								if (listener != null) {
									listener.onSuccess(code, ztBase);
								}
								ZTLog.e("convertAccount",
										"登陆失败，发送ZTGAME_LOGIN失败信息 ："
												+ json_data.toString());
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ZTLog.e("convertAccount",
									"登陆异常： " + e.getMessage());
							// A malformed JSON body is reported as a failure together with the raw
							// response text.
							if (listener != null) {
								listener.onFailure(e, response, ztBase);
							}
						}

					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ZTLog.e("convertAccount", "登陆失败");
				dismiss(mActivity);
				if (listener != null) {
					listener.onFailure(error, content, ztBase);
				}
			}

			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				// Exceptions from the listener or the logging are swallowed on this path.
				try {
					dismiss(mActivity);
					if (listener != null) {
						listener.onFailure(e, content, ztBase);
					}
					ZTLog.e("convertAccount onNetErrorResponse", "登陆失败");
				} catch (Exception ex) {

				}
			}

			// Here the listener is not called; the user only sees a dialog. Its text is the
			// default message, or the "detail" field of the JSON body when present, passed through
			// ZTException.ServerFail with the error code.
			public void onCheckSupport(int errcode, String content) {
				super.onCheckSupport(errcode, content);

				dismiss(mActivity);
				String detail = "游戏不支持此设备，请更换其他设备，祝您游戏愉快！";
				try {

					if (!TextUtils.isEmpty(content)) {
						JSONObject jsonObject = new JSONObject(content);
						if (jsonObject.has("detail")) {
							detail = jsonObject.getString("detail");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				detail = ZTException.ServerFail(detail, errcode);
				showSupportDialog(mActivity, detail);
			}
		});
	}

	/**
	 * Builds the order request from payInfo, device data and the stored auth_code, lets the
	 * platform adjust it, signals payStart, then sends it.
	 */
	@Override
	public void payQuadaNia(Activity mActivity, ZTPayInfo payInfo,
			IZTLibBase libBase, final ZTPayIntf payIntf) {
		RequestParams params = new RequestParams();
		params.put("adapter", payInfo.getAdapter());
		params.put("channel", payInfo.getChannelId());
		params.put("os_type", "android");
		params.put("server_name", payInfo.getServerName());
		params.put("character", payInfo.getCharName());
		params.put("game_id", payInfo.getGameId());
		params.put("zone_id", payInfo.getZoneId());
		params.put("uid", payInfo.getOpenid());
		params.put("account", payInfo.getAccount());
		// The amount is treated as hundredths and sent as a decimal string, e.g. 600 becomes
		// "6.0".
		params.put("amount", String.valueOf((float) payInfo.getAmount() / 100));
		params.put("product_name", payInfo.getProductName());
		params.put("product_id", payInfo.getProductId());
		params.put("extra", payInfo.getExtra());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("auth_code",
				ZTSharedPrefs.getString(mActivity, "auth_code"));
		// 获取渠道推广参数
		ZTPromoterUtils.getInstance().init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		if (null != promoterId && !"".equals(promoterId))
			params.put("promoter_id", promoterId);
		// 获取ad_id参数
		String adId = IZTLibBase.getUserInfo().get("config.ad_id");
		// ad_id is sent whenever it is non-null, even if it is empty.
		if (null != adId) {
			params.put("ad_id", adId);
		}

		// When the concrete IZTLibBase class has a public PreOrder(RequestParams), it is called
		// with the request params before sending. A missing method or a failing call is ignored.
		Method method = null;
		try {
			method = IZTLibBase.getInstance().getClass()
					.getMethod("PreOrder", RequestParams.class);
		} catch (NoSuchMethodException e) {
		}
		if (method != null) {
			try {
				method.invoke(IZTLibBase.getInstance(), params);
			} catch (IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
			}
		}
		payIntf.payStart();
		payQuadaNia(mActivity, libBase, payIntf, params);

	}

	private void payQuadaNia(final Activity mActivity, final IZTLibBase libBase,
			final ZTPayIntf payIntf, final RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The progress dialog is shown unconditionally for payments.
		mProgress = ZTProgressUtil.show(mActivity, "", "前往充值,请稍等...");
		ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "支付参数: " + getPayUrl() + "?"
				+ params.toString());
		client.get(getPayUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "网络返回数据: " + response);
				dismiss(mActivity);
				// The paying flag is cleared on every reply path: success, failure and network
				// error.
				libBase.clearPaying();// 完成支付流程,清理支付标识
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = -1;
					if (jsonObject.has("code")) {
						code = jsonObject.getInt("code");
					}
					if (code == 0) {
						if (jsonObject.has("extra")) {
							IZTLibBase.getPayInfo().setJsonExtra(
									jsonObject.getJSONObject("extra"));
						}
						// getString throws when order_id is absent, which lands in the
						// JSONException branch with an alert and failure().
						final String order_id = jsonObject.getString("order_id");
						if (order_id != null && order_id.length() != 0) {
							IZTLibBase.getPayInfo().setOrderId(order_id);
							// The create-order message and payEnd(0) are posted to the base
							// handler. payEnd runs only on this success path; failures instead
							// send QUADANIA_PAY with errcode -1.
							IZTLibBase.getInstance().getBaseHandler().post(new Runnable() {
								@Override
								public void run() {
									ZTMessage msg = new ZTMessage();
									msg.errcode = 0;
									msg.put("order_id", order_id);
									libBase.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
									// 支付回调
									payIntf.payEnd(0);
								}
							});
						} else {
							ZTGiantCommonUtils.showDialogAlert(mActivity,
									"错误", "创建订单失败");
							failure();
						}
					} else {
						// A non-zero code fails without an alert, unlike the empty-order and JSON
						// error cases.
						failure();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ZTGiantCommonUtils.showDialogAlert(mActivity, "错误",
							"Json解析失败");
					failure();
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				dismiss(mActivity);
				libBase.clearPaying();
				failure();
			}
			
			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				ZTLog.e("onNetErrorResponse", "网络无法访问："
						+ content);
				dismiss(mActivity);
				try {					
					libBase.clearPaying();
				} catch (Exception e2) {

				}
				failure();
				ZTLog.e("payQuadaNia", "支付失败");
			}
			
			// Shared failure report for all pay paths: QUADANIA_PAY with errcode -1 and no other
			// fields.
			private void failure() {
				ZTMessage msg = new ZTMessage();
				msg.errcode = -1;
				libBase.sendMessage(ZTConsts.QUADANIA_PAY, msg);
			}
		});
	}

	/******************************************************
	 * 取消进度条
	 *******************************************************/
	private void dismiss(Activity mActivity) {
		// Dismissing is skipped when the activity is null or finishing; exceptions from dismiss
		// are ignored and mProgress keeps its reference.
		if (mProgress != null && mActivity != null && !mActivity.isFinishing()) {
			try {
				mProgress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The dialog's click callback is empty, so confirming only closes it as far as ConfirmDialog
	 * itself handles that.
	 */
	private void showSupportDialog(Context context, String content) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context, content);
		confirmDialog
				.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {
					@Override
					public void onClick(View view) {
					}
				});
		confirmDialog.show();
	}
}
