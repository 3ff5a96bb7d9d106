/*
 * Runs version 4 of the login and order-creation protocol. Each public entry point gathers device,
 * channel and user-info values into a RequestParams, shows a progress dialog and sends an
 * asynchronous GET to a host picked through the domain switch. Login stores the returned openid
 * and token in user info, builds a login ZTMessage and passes it to the listener and/or the base
 * library. Order creation signs the request, lets the base library change it through an optional
 * PreOrder method, and then reports the order id or a failure message. Both flows share the single
 * mProgress field, so a dialog shown by one replaces the reference held by the other.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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
import com.loopj.android.http.RequestParams;
import com.quadania.mobileappsdk.http.ZTNewAsyncHttpResponseHandler;
import com.quadania.mobileappsdk.sdk.ipswitch.ZTDomainSwitch;
import com.quadania.mobileappsdk.sdk.view.ConfirmDialog;
import com.quadania.mobileappsdk.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadaNia4 implements QuadaNiaListener {
	/**
	 * Progress dialog currently shown by either flow; only dismiss sets it back to null, and only
	 * while the activity is still alive.
	 */
	private ProgressDialog mProgress;

	@Override
	public int getCurrentVersion() {
		// Fixed at 4, matching the v4 hosts and paths used by the URL getters below.
		return 4;
	}

	@Override
	public String getPayUrl() {
		String ip = ZTDomainSwitch.getInstance().getRequestIP(ZTConsts.Config.CONFIG_V4_CREATE_ORDER_HOST);
		return TextUtils.isEmpty(ip) ? (ZTConsts.Config.CONFIG_V4_CREATE_ORDER_URL + "/service/create") : ZTConsts.Config.HTTPS+ip + "/service/create";
	}

	@Override
	public String getConvertUrl() {
		// Same fallback rule as getPayUrl, but for the login host and the /service/v2/login path.
		String ip = ZTDomainSwitch.getInstance().getRequestIP(ZTConsts.Config.CONFIG_V4_LOGIN_HOST);
		return TextUtils.isEmpty(ip) ? ZTConsts.Config.CONFIG_V4_LOGIN_URL + "/service/v2/login" : ZTConsts.Config.HTTPS+ip + "/service/v2/login";
	}

	@Override
	public void convertAccount(final Activity mActivity, final IZTLibBase ztBase, final HashMap<String, Object> extraMap,
			final HashMap<String, Boolean> controlSuccessMap, final ZTConvertSimple listener) {
		ZTLog.d("convertAccount", "开始登陆。。。");
		final RequestParams params = new RequestParams();
		// The adapter is sent only when non-empty, while the channel id is always sent in its
		// string form.
		if(!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter())){
			params.put("adapter", IZTLibBase.getInstance().getAdapter());
		}
		params.put("channel_id", "" + IZTLibBase.getInstance().getPlatform());
		params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
		params.put("verify_type", "offline_sign,http_token");
		params.put("os_type", "android");
		params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("device_memory", ZTDeviceUtil.getTotalMemoryFormat(mActivity));
		params.put("storage_memory", ZTDeviceUtil.getAvailableInternalStorgeSize());
		params.put("sd_storage_memory", ZTDeviceUtil.getAvailableExternalStorgeSize());
		params.put("os_version", ZTDeviceUtil.getOsVersion());
		String adId = IZTLibBase.getUserInfo().get("config.ad_id");
		// The promoter utility is obtained and initialised before getPromoterId is read, and the
		// id is sent only when it is non-empty.
		ZTPromoterUtils.getInstance();
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		if (!TextUtils.isEmpty(promoterId)) {
			params.put("promoter_id", promoterId);
		}
		// ad_id is sent whenever it is non-null, even as an empty string, unlike promoter_id.
		if (adId != null) {
			params.put("ad_id", adId);
		}
		// Caller extras are added last, as strings. Null values and values whose string form is
		// empty are skipped. RequestParams keeps one value per key, so an extra with a standard
		// name such as "os_type" replaces the value set above.
		if (extraMap != null && extraMap.size() > 0) {
			for (String key : extraMap.keySet()) {
				if (extraMap.get(key) != null && !TextUtils.isEmpty("" + extraMap.get(key))) {
					params.put(key, "" + extraMap.get(key));
				}
			}
		}
		ZTLog.d("convertAccount", "请求参数："+params.toString());
		// A dialog is shown only when a control map is passed without the isVisiableProgress key,
		// so a null map shows none. Any dialog already showing is dismissed first, and errors
		// while creating the dialog are logged and ignored so the request still goes out.
		if (controlSuccessMap != null && !controlSuccessMap.containsKey("isVisiableProgress")) {
			try {
				ZTLog.d("convertAccount ", " mProgress 是否在主线程： " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				mProgress = ZTProgressUtil.show(mActivity, "", "登录中...");
				ZTLog.d("convertAccount ", " mProgress success ");
			} catch (Exception e) {
				ZTLog.d("convertAccount ", " mProgress exception");
			}
		}
		convertAccount(mActivity, ztBase, extraMap, controlSuccessMap, listener, params);
	}

	private void convertAccount(final Activity mActivity, final IZTLibBase ztBase, final HashMap<String, Object> extraMap,
			final HashMap<String, Boolean> controlSuccessMap, final ZTConvertSimple listener, final RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = getConvertUrl();
		ZTLog.d("convertAccount", "url: " + url);
		System.out.println("url:"+url+" "+params.toString());
		// The response handler is built with the login host key, the same host used to pick the
		// URL.
		client.get(url, params, new ZTNewAsyncHttpResponseHandler(mActivity,ZTConsts.Config.CONFIG_V4_LOGIN_HOST) {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Dismissing first closes the dialog on every reply path, including JSON parse
				// failures.
				dismiss(mActivity);
				JSONObject jsonObject;
				try {
					ZTLog.i("convertAccount", "网络返回数据：" + content);
					jsonObject = new JSONObject(content);
					// A reply without a code keeps -1 and takes the failure branch.
					int code = -1;
					if (jsonObject.has("code")) {
						code = jsonObject.getInt("code");
					}
					if (code == 0) {
						ZTSDK sdk = ParseJson.parseJson4(jsonObject);
						// The openid and token become accid and token in user info, where later
						// calls read them.
						IZTLibBase.getUserInfo().set("accid", sdk.openid);
						IZTLibBase.getUserInfo().set("token", sdk.token);
						// The account is saved to shared preferences unless the control map holds
						// an "account" key; a null map always saves it.
						if (controlSuccessMap == null || !controlSuccessMap.containsKey("account")) {
							ZTLog.d("convertAccount", "convertAccount accout put value...");
							ZTSharedPrefs.putPair(mActivity, "account", sdk.account);
						}

						ZTMessage msg = new ZTMessage();
						msg.errcode = 0;
						msg.put("action", "login");
						msg.put("channel", IZTLibBase.getInstance().getPlatform());
						msg.put("accid", sdk.openid);
						msg.put("account", "默认账号");
						msg.put("token", sdk.token);
						// entity and sign are copied into the message only when the reply carries
						// them.
						if (jsonObject.has("entity")) {
							JSONObject entity = jsonObject.getJSONObject("entity");
							msg.put("entity", entity);
						}
						if (jsonObject.has("sign")) {
							String sign = jsonObject.getString("sign");
							msg.put("sign", sign);
						}
						String gaplay = IZTLibBase.getUserInfo().get("gaplaySignSwitch");
						// gaplaySign and viewName are added only when the user-info switch is
						// exactly "1" and the reply has gaplaySign.
						if (!TextUtils.isEmpty(gaplay) && gaplay.equals("1") && jsonObject.has("gaplaySign")) {
							String gaplaySign = jsonObject.optString("gaplaySign");
							msg.put("gaplaySign", gaplaySign);
							msg.put("viewName", sdk.account);
						}
						// If reading the device model fails, mobile_type is left out and the login
						// still completes.
						try {
							msg.put("mobile_type", ZTDeviceInfo.getInstance().getDeviceModel());
						} catch (Exception e) {
						}

						msg.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
						msg.put("ip", ZTDeviceInfo.getInstance().getAppIp());
						msg.put("mac", ZTDeviceInfo.getInstance().getAppMac());

						// Without a send_message key, the listener runs first and then the message
						// goes to the base library as QUADANIA_LOGIN. With the key, the message is
						// only attached to sdk.message for the listener to deliver, and nothing is
						// sent here.
						if (controlSuccessMap == null || !controlSuccessMap.containsKey("send_message")) {
							if (listener != null) {
								listener.onSuccess(sdk, ztBase);
							}
							ztBase.sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
						} else {
							sdk.message = msg;
							if (listener != null) {
								listener.onSuccess(sdk, ztBase);
							}
						}
						ZTLog.d("convertAccount", "登陆成功，发送ZTGAME_LOGIN成功信息 ");

					} else {
						// A non-zero code goes to the listener through the int overload of
						// onSuccess, and no login message is sent.
						if (listener != null) {
							listener.onSuccess(code, ztBase);
						}
						ZTLog.e("convertAccount", "登陆失败，发送ZTGAME_LOGIN失败信息： " + jsonObject.toString());
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ZTLog.e("convertAccount", "登陆异常： " + e1.getMessage());
					if (listener != null) {
						listener.onFailure(e1, content, ztBase);
					}
				}
			}

			@Override
			public void onNetErrorResponse(Throwable error, String content) {
				super.onNetErrorResponse(error, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request closes the dialog and is reported only to the listener; no
				// login message is sent.
				dismiss(mActivity);
				if (listener != null) {
					listener.onFailure(error, content, ztBase);
				}
				ZTLog.e("convertAccount", "登陆失败");
			}

			@Override
			public void onCheckSupport(int statusCode, String content) {
				super.onCheckSupport(statusCode, content);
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
				detail = ZTException.ServerFail(detail, statusCode);
				showSupportDialog(mActivity, detail);
			}
		});
	}

	@Override
	public void payQuadaNia(final Activity mActivity, final ZTPayInfo payInfo, final IZTLibBase libBase, final ZTPayIntf payIntf) {
		final RequestParams params = new RequestParams();
		params.put("adapter", payInfo.getAdapter());
		params.put("channel_id", payInfo.getChannelId());
		params.put("openid", payInfo.getOpenid());
		params.put("os_type", "android");
		params.put("server_name", payInfo.getServerName());
		params.put("character", payInfo.getCharName());
		// The vendor access token is sent only when it is non-null.
		if (payInfo.getToken() != null) {
			params.put("vendor_access_token", payInfo.getToken());
		}
		params.put("game_id", payInfo.getGameId());
		params.put("zone_id", payInfo.getZoneId());
		params.put("uid", payInfo.getOpenid());
		params.put("account", payInfo.getAccount());
		// The amount is divided by 100 and sent as a float string, e.g. 1999 becomes "19.99" and
		// 600 becomes "6.0". The signature below uses the same formula, so the two must change
		// together.
		params.put("amount", String.valueOf(payInfo.getAmount() / 100f));
		params.put("product_name", payInfo.getProductName());
		params.put("product_id", payInfo.getProductId());
		params.put("extra", payInfo.getExtra());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		ZTPromoterUtils.getInstance();
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		if (promoterId != null && !"".equals(promoterId)) {
			params.put("promoter_id", promoterId);
		}
		String adId = IZTLibBase.getUserInfo().get("config.ad_id");
		if (adId != null) {
			params.put("ad_id", adId);
		}
		try {
			// The timestamp is in whole seconds and is sent as gtime and signed as the last field.
			Long time = System.currentTimeMillis() / 1000;
			// The key is the MD5 of a fixed prefix plus the device id. gsign is the MD5 of the key
			// followed by game id, adapter, channel id, openid, zone id, product id, amount and
			// timestamp, in that order; any change to the order or formatting changes the
			// signature.
			String privateKey = Md5Util.strMD5("YOUR_SIGN_KEY" + ZTDeviceInfo.getInstance().getDeviceId());
			String gameId = StringUtils.getUnNullString(payInfo.getGameId());
			String adapter = StringUtils.getUnNullString(payInfo.getAdapter());
			String channelId = StringUtils.getUnNullString(payInfo.getChannelId());
			String openid = StringUtils.getUnNullString(payInfo.getOpenid());
			String zoneId = StringUtils.getUnNullString(payInfo.getZoneId());
			String productId = StringUtils.getUnNullString(payInfo.getProductId());
			String amount = String.valueOf(payInfo.getAmount() / 100f);
			String timestamp = String.valueOf(time);
			params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
			params.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
			params.put("gtime", "" + time);
			params.put("gsign", Md5Util.strMD5(privateKey + gameId + adapter + channelId + openid + zoneId + productId + amount + timestamp));
		} catch (Exception e) {
			Log.e("giant", "下单验签：" + e.getMessage());
		}
		ZTLog.out("preOrderMethod ", "preOrderMethod ");
		Method preOrderMethod = null;
		try {
			// This looks up a public PreOrder(RequestParams) method on the runtime class of the
			// base library instance. When found, it is called with this same params object, so it
			// can add or change fields before sending. Lookup and invocation errors are logged and
			// the order continues.
			preOrderMethod = IZTLibBase.getInstance().getClass().getMethod("PreOrder", RequestParams.class);
		} catch (NoSuchMethodException ex) {
			ZTLog.out("preOrderMethod ", "NoSuchMethodException  =" + ex.getMessage());

		}
		if (preOrderMethod != null) {
			try {

				preOrderMethod.invoke(IZTLibBase.getInstance(), params);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// payStart is reported before the request is sent; payEnd(0) is reached only when an order
		// id comes back.
		payIntf.payStart();
		payQuadaNia(mActivity, libBase, payIntf, params);
	}

	private void payQuadaNia(final Activity mActivity, final IZTLibBase libBase, final ZTPayIntf payIntf, final RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		mProgress = ZTProgressUtil.show(mActivity, "", "前往充值,请稍等...");
		ZTLog.out("payQuadaNia(ZTPayInfo payInfo)", "支付参数: " + getPayUrl());

		List<Header> headers = new ArrayList<Header>();
		try {
			// If getClientInfo throws, the X-CLIENT-INFO header is left out and the request is
			// still sent.
			headers.add(new BasicHeader("X-CLIENT-INFO", ZTDeviceUtil.getClientInfo()));
		} catch (Exception ec) {
			Log.e("giant", "下单验签：" + ec.getMessage());
		}

		client.get(mActivity, getPayUrl(), headers.toArray(new Header[headers.size()]), params,
				new ZTNewAsyncHttpResponseHandler(mActivity,ZTConsts.Config.CONFIG_V4_CREATE_ORDER_HOST) {
					@Override
					public void onSuccess(int statusCode, String content) {
						ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "网络返回数据: " + content);
						ZTLog.out("client", "client");
						dismiss(mActivity);
						// The paying state is cleared on every success reply, before the content
						// is parsed.
						IZTLibBase.getInstance().clearPaying();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// A reply without a code keeps -1 and is reported through failure.
							int code = -1;
							if (jsonObject.has("code")) {
								code = jsonObject.getInt("code");
							}
							if (code == 0) {
								if (jsonObject.has("extra")) {
									IZTLibBase.getPayInfo().setJsonExtra(jsonObject.getJSONObject("extra"));
								}
								// getString throws when order_id is missing, which sends control
								// to the JSON catch. An empty id shows an error dialog and reports
								// failure.
								final String order_id = jsonObject.getString("order_id");
								if (order_id == null || order_id.length() == 0) {
									ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "创建订单失败");
									failure();
									return;
								}
								IZTLibBase.getPayInfo().setOrderId(order_id);
								// The order message and payEnd(0) are posted to the base library's
								// handler, so they run on that handler's thread after this
								// callback returns.
								libBase.getBaseHandler().post(new Runnable() {
									@Override
									public void run() {
										ZTMessage msg = new ZTMessage();
										msg.errcode = 0;
										msg.put("order_id", order_id);
										libBase.sendMessage(ZTConsts.QUADANIA_CREATE_ORDER, msg);
										payIntf.payEnd(0);
									}
								});
							} else {
								failure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ZTGiantCommonUtils.showDialogAlert(mActivity, "错误", "Json解析失败");
							failure();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dismiss(mActivity);
						failure();
					}

					@Override
					public void onNetErrorResponse(Throwable error, String content) {
						super.onNetErrorResponse(error, content);
						ZTLog.e("payQuadaNia onNetErrorResponse", "支付失败");
					}

					// Shared failure report: clears the paying state and sends QUADANIA_PAY with
					// errcode -1 and no other fields.
					private void failure() {
						libBase.clearPaying();
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						libBase.sendMessage(ZTConsts.QUADANIA_PAY, msg);
					}
				});
	}

	/**
	 * Closes and forgets the shared dialog only when the activity is present and not finishing;
	 * otherwise the reference is kept. An exception from dismiss is swallowed and also leaves the
	 * reference set.
	 */
	private void dismiss(Activity mActivity) {
		if (mProgress != null) {
			if (mActivity != null && !mActivity.isFinishing()) {
				try {
					mProgress.dismiss();
					mProgress = null;
				} catch (Exception ex) {
					// ignore
				}
			}
		}
	}

	/**
	 * The dialog's click callback is empty, so the dialog only shows the message.
	 */
	private void showSupportDialog(Context context, String message) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context, message);
		confirmDialog.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {
			@Override
			public void onClick(View view) {
			}
		});
		confirmDialog.show();
	}

}
