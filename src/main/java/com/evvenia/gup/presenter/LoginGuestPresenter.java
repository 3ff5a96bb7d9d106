/*
 * Sends a guest login either for a view or through the SDK interface, chosen by an invocation
 * mode. The form carries the account name if one is given, otherwise a device id, plus an optional
 * captcha pair, the platform channel id, an optional ad id and the fixed channel-login value. For
 * INTERFACE, success goes to GiantUtil.vistorLoginOK with the SDK context, and both server and
 * network failures are reported through ZTLibGiant.sendGiantMessage with -1. Verification
 * responses are dropped for INTERFACE. Every other mode reports to the attached view, re-checking
 * getView() for null in each callback.
 */
package com.evvenia.gup.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpView.LoginGuestView;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *游客登录
 */
public class LoginGuestPresenter  extends MvpBasePresenter<LoginGuestView> {

    /** 游客登录 ****/
    public void guestLogin(final Context context, String giantName, String captchaID, String captchaInput) {
        // Defaults to UI, so nothing is sent unless a view is attached.
        guestLogin(GiantInvocation.UI,context,giantName,captchaID,captchaInput);
    }

    public void guestLogin(final GiantInvocation invocation,final Context context, String giantName, String captchaID, String captchaInput) {
        // Non-UI modes run without a view, since their results bypass it.
        if (isViewAttached() || !invocation.equals(GiantInvocation.UI)) {
            Map<String, Object> params = new HashMap<>(16);
            // A non-empty account name replaces the device id. The device id is sent only when it
            // is non-empty and differs from the literal compared here.
            if (!TextUtils.isEmpty(giantName)){
                params.put("account", giantName);
            } else {
                String deviceId = GiantUtil.getDeviceId(context);
                if (!TextUtils.isEmpty(deviceId) && !"000000000000000".equals(deviceId)) {
                    params.put("device_udid", deviceId);
                }
            }
            // The captcha pair is sent only when both parts are non-empty.
            if (!TextUtils.isEmpty(captchaID) && !TextUtils.isEmpty(captchaInput)) {
                params.put("captcha[id]", captchaID);
                params.put("captcha[input]", captchaInput);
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


            // INTERFACE passes the invocation to the two-argument header builder with a null
            // token. Other modes use the single-argument builder with null.
            RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_GUEST_LOGIN, params,
                    invocation.equals(GiantInvocation.INTERFACE) ? GiantRequest.requestHeader(GiantInvocation.INTERFACE, null) : GiantRequest.requestHeader(null),
            new ResponseCallback<ResponseBody>() {
                @Override
                public void onSuccess(int statusCode, JSONObject response, String msg) {
                    if (invocation.equals(GiantInvocation.INTERFACE)) {
                        Log.d("LoginGuestPresenter", "onSuccess");
                        // Hands the JSON and message to GiantUtil.vistorLoginOK only when the JSON
                        // text is non-empty.
                        if (!TextUtils.isEmpty(response.toString())) {
                            GiantUtil.vistorLoginOK(GiantInvocation.INTERFACE, IZTLibBase.getInstance().getContext(), response, msg);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onGuestSuccess(response, msg);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    if (invocation.equals(GiantInvocation.INTERFACE)) {
                        // INTERFACE callers get -1 with the text for both server and network failures.
                        ZTLibGiant.sendGiantMessage(-1, msg);
                    } else {
                        if (getView() != null) {
                            getView().onFailure(statusCode, msg);
                        }
                    }
                }

                @Override
                public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                    if (invocation.equals(GiantInvocation.INTERFACE)) {
                        // getMessage() can return null. Concatenating "" turns that into the text
                        // "null" instead of throwing, so the caller still gets -1 with some text.
                        ZTLibGiant.sendGiantMessage(-1, t.getMessage() + "");
                    } else {
                        if (getView() != null) {
                            getView().onNetError(call, t);
                        }
                    }
                }
                @Override
                public void onVerification(int code, JSONObject response) {
                    // INTERFACE callers get no message for a verification response, because no
                    // super call or ZTLibGiant message is made here. Only a UI view is shown the
                    // captcha.
                    if (!invocation.equals(GiantInvocation.INTERFACE)) {
                        if (getView() != null) {
                            getView().onVerificationImage(code, response);
                        }
                    }
                }
            });
        }
    }
}
