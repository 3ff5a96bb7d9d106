/*
 * Sends two kinds of login request and routes each response: a server check of an account that is
 * already logged in, and a guest login. Each method runs only if it may report somewhere. It then
 * fills a form map with the platform channel id, an optional ad id from user info and the fixed
 * channel-login value, and posts it through RetrofitManager with a header from GiantRequest. An
 * anonymous ResponseCallback handles the result. For the auth check, the invocation mode picks the
 * target: INTERFACE sends success to GiantUtil.loginAutoOrSwitchData and failures to
 * ZTLibGiant.sendGiantMessage with -1, while other modes report to the attached view. Every view
 * callback re-reads getView() and skips null, since the view can detach before the response
 * arrives.
 */
package com.evvenia.gup.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpView.AccountSwitchView;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import com.evvenia.gup.utils.GLog;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录认证 |选择账号登录 |游客登录
 */
public class AccountSwitchPresenter extends MvpBasePresenter<AccountSwitchView> {

    /***
     * 用户已登录 服务器认证
     *
     * @param auth
     */
    public void autoLoginAuth(String auth,String channel_id, String ad_id) {
        // Defaults to UI invocation, so the request is sent only while a view is attached.
        autoLoginAuth(GiantInvocation.UI, auth, channel_id, ad_id);
    }

    /***
     * 用户已登录 服务器认证  自适应调用
     */
    public void autoLoginAuth(final GiantInvocation invocation, String auth, String channel_id, String ad_id) {
        // Non-UI invocations go ahead even with no view, because their results go to GiantUtil or
        // ZTLibGiant rather than the view. A UI call with no view does nothing and sends no
        // request.
        if (isViewAttached() || !invocation.equals(GiantInvocation.UI)) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "auth");
            // Concatenating with "" turns whatever getPlatform returns into text. channel_id is
            // left out only when that text is empty.
            String channelId = ""+IZTLibBase.getInstance().getPlatform();
            if (!TextUtils.isEmpty(channelId)) {
                params.put("channel_id", channelId);
            }
            // The ad id comes from the user info map under "config.ad_id" and is left out of the
            // form when it is missing or empty.
            String ad = IZTLibBase.getUserInfo().get("config.ad_id");
            if (!TextUtils.isEmpty(ad)) {
                params.put("ad_id", ad);
            }
            params.put("channel_login", GiantRequest.CHANNEL_LOGIN);

            // The auth token goes into the header, not the form. INTERFACE calls pass the
            // invocation to the two-argument header builder, and every other mode uses the
            // auth-only builder.
            RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_AUTH, params,
                    invocation.equals(GiantInvocation.INTERFACE) ? GiantRequest.requestHeader(invocation,auth) : GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String auth) {
                            // On success, INTERFACE hands the JSON to
                            // GiantUtil.loginAutoOrSwitchData. It casts the SDK context to
                            // Activity, which throws ClassCastException if that context is not an
                            // Activity. Other modes pass the JSON and auth to onAutoLoginSuccess.
                            if (invocation.equals(GiantInvocation.INTERFACE)) {
                                if (!TextUtils.isEmpty(response.toString())) {
                                    GiantUtil.loginAutoOrSwitchData(GiantInvocation.INTERFACE,
                                            (Activity) IZTLibBase.getInstance().getContext(), response,
                                            auth);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().onAutoLoginSuccess(response, auth);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            if (invocation.equals(GiantInvocation.INTERFACE)) {
                                // INTERFACE callers receive -1 with the server text.
                                ZTLibGiant.sendGiantMessage(-1, msg);
                            } else {
                                if (getView() != null) {
                                    getView().onFailure(statusCode, msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String code, JSONObject response) {
                            // Runs the base handler first, then routes the server code. INTERFACE
                            // callers get -1 with the code string. Other modes get the status, the
                            // code and the full JSON.
                            super.onFailure(statusCode, code, response);
                            if (invocation.equals(GiantInvocation.INTERFACE)) {
                                ZTLibGiant.sendGiantMessage(-1, code);
                            } else {
                                if (getView() != null) {
                                    getView().onFailure(statusCode, code, response);
                                }
                            }
                        }

                        @Override
                        public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                            // Default message for any throwable that matches none of the checks
                            // below, including a null one.
                            String errormsg = "网络异常，请稍后重试(20005)";
                            try {
                                if (t != null) {
                                    // The order of checks matters because ConnectException is a
                                    // subclass of SocketException. A ConnectException must be
                                    // tested first to get its own message, and the IOException
                                    // branch comes last as the broad fallback.
                                    if (t instanceof SocketTimeoutException) {
                                        errormsg = "网络异常，请稍后重试(20003)";
                                    } else if (t instanceof ConnectException) {
                                        errormsg = "网络异常，请稍后重试(20007)";
                                    } else if (t instanceof SocketException) {
                                        errormsg = "网络异常，请稍后重试(20002)";
                                    } else if (t instanceof UnknownHostException) {
                                        errormsg = "网络异常，请稍后重试(20001)";
                                    } else if (t instanceof IOException) {
                                        errormsg = "网络异常，请稍后重试(20004)";
                                    }
                                }

                                // Logs the exception text as an analytics event under the current
                                // game id. Any exception raised while building or sending the
                                // event is caught and only printed, so the failure routing below
                                // still runs.
                                String gid = IZTLibBase.getUserInfo().get("game_id");
                                JSONObject jsonExtras = new JSONObject();
                                jsonExtras.put("account_switch_net_exception", t.toString());
                                IZTLibBase.getInstance().onGAEvent(gid, "pt.2001", jsonExtras.toString(), 0, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // INTERFACE callers get -1 with the chosen message. Other modes get
                            // the fixed status 600 with the same message, plus an error log line.
                            if (invocation.equals(GiantInvocation.INTERFACE)) {
                                ZTLibGiant.sendGiantMessage(-1, errormsg);
                            } else {
                                if (getView() != null) {
                                    getView().onFailure(600, errormsg);
                                }
                                GLog.e("AccountSwitchPresenter", "网络问题 ：" + t.toString());
                            }

                        }
                    });
        }
    }

    /****
     * 游客登录
     * @param context
     * @param accountOld
     * @param captcha_id
     * @param captcha_input
     */
    public void guestLogin(final Context context, String accountOld, String captcha_id, String captcha_input) {
        // guestLogin has no invocation mode, so it only runs with an attached view and reports
        // only to that view.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            // A known account is sent as "account". Only when it is empty is the device id sent
            // instead, and that is left out when empty or equal to the literal compared here, so
            // the form can carry neither.
            if (!TextUtils.isEmpty(accountOld)) {
                params.put("account", accountOld);
            } else {
                String deviceId = GiantUtil.getDeviceId(context);
                if (!TextUtils.isEmpty(deviceId) && !"000000000000000".equals(deviceId)) {
                    params.put("device_udid", deviceId);
                }
            }

            // The captcha fields are added only as a pair, when both id and input are non-empty.
            // If either is empty, neither is sent.
            if (!TextUtils.isEmpty(captcha_id) && !TextUtils.isEmpty(captcha_input)) {
                params.put("captcha[id]", captcha_id);
                params.put("captcha[input]", captcha_input);
            }

            String channelId = ""+IZTLibBase.getInstance().getPlatform();
            if (!TextUtils.isEmpty(channelId)) {
                params.put("channel_id", channelId);
            }

            String ad = IZTLibBase.getUserInfo().get("config.ad_id");
            if (!TextUtils.isEmpty(ad)) {
                params.put("ad_id", ad);
            }
            params.put("channel_login", GiantRequest.CHANNEL_LOGIN);

            // No auth token is passed to the header builder for a guest login.
            RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_GUEST_LOGIN, params,
                    GiantRequest.requestHeader(null),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String msg) {
                            if (getView() != null) {
                                getView().onGuestSuccess(response, msg);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, msg);
                            }
                        }

                        @Override
                        public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                            if (getView() != null) {
                                getView().onNetError(call, t);
                            }
                        }

                        @Override
                        public void onVerification(int code, JSONObject response) {
                            if (getView() != null) {
                                getView().onVerificationImage(code, response);
                            }
                        }
                    });
        }
    }
}
