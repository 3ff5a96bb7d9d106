/*
 * Runs the SMS-code, mobile-registration and password-login requests for two kinds of caller,
 * chosen by a GiantInvocation value. Each public method without that value delegates with
 * GiantInvocation.UI, which needs an attached LoginRegisterView and reports results to it.
 * GiantInvocation.INTERFACE runs even without a view and reports through SDK messaging instead:
 * IZTLibBase.sendMessage for the code request, and GiantUtil.loginSuccessData or
 * ZTLibGiant.sendGiantMessage for registration and login. The invocation captured by each callback
 * decides, when the reply arrives, where the outcome goes.
 */
package com.evvenia.gup.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpView.LoginRegisterView;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 统一认证　*/
public class LoginRegisterPresenter extends MvpBasePresenter<LoginRegisterView> {

    /**
     * Screen entry point: the same request as the three-argument call with GiantInvocation.UI, so
     * it is dropped when no view is attached.
     */
    public void getVerifierCode(String mobile, String type){
        getVerifierCode(GiantInvocation.UI, mobile, type);
    }

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param type 验证码类型
     */
    public void getVerifierCode(final GiantInvocation invocation, String mobile, String type){

        // Only a UI call needs a view; an INTERFACE call goes ahead with none. invocation must not
        // be null, because equals is called on it here when no view is attached and in every
        // callback.
        if (!isViewAttached() && invocation.equals(GiantInvocation.UI)) {
            return;
        }

        Map<String,Object> map  = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // The code request uses requestHeader(null) for both kinds of caller, whereas registration
        // and login switch to the INTERFACE header.
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_SMS_CAPTCHA,map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {

                // INTERFACE results all go out under QUADANIA_GA_SENDMOBILE_CODE: errcode 0 with
                // the reply JSON on success, -1 with the server message under "failure" on
                // failure, and -1 with no payload on a network error.
                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    Log.d("send", retcode + "");
                    ZTMessage ztMessage = new ZTMessage();
                    ztMessage.errcode = 0;
                    ztMessage.setJson_obj(jsonObject);
                    IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_GA_SENDMOBILE_CODE, ztMessage);
                } else if (getView() != null) {
                    getView().onSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    Log.d("send", statusCode +",content=" + message);
                    ZTMessage ztMessage = new ZTMessage();
                    ztMessage.errcode = -1;
                    ztMessage.put("failure", message);
                    IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_GA_SENDMOBILE_CODE, ztMessage);
                } else if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    Log.d("send", "onNetErrorResponse=" + t.getMessage());
                    ZTMessage ztMessage = new ZTMessage();
                    ztMessage.errcode = -1;
                    IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_GA_SENDMOBILE_CODE, ztMessage);
                } else if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }
        });

    }

    /**
     * 注册
     */
    public void mobileRegister(String mobile, String captcha, final String channel_id, final String ad_id){
        // Screen entry point: delegates as a UI call, so nothing is sent unless a view is
        // attached.
        mobileRegister(GiantInvocation.UI, mobile, captcha, channel_id, ad_id);
    }

    /**
     * 注册(Interface)
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void mobileRegister(final GiantInvocation invocation, String mobile, String captcha, final String channel_id, final String ad_id){

        // As with the code request, only a UI call made without a view is dropped.
        if (!isViewAttached() && invocation.equals(GiantInvocation.UI)) {
            return;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // A null platform becomes "null" through + "", so channel_id is left out only when the
        // platform text is empty; ad_id likewise only when config.ad_id is null or empty.
        String platform = IZTLibBase.getInstance().getPlatform() + "";
        if (!TextUtils.isEmpty(platform)) {
            map.put("channel_id", platform);
        }
        String adId = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);

        // The header depends on the caller: requestHeader(INTERFACE, null) for an INTERFACE call
        // and requestHeader(null) otherwise.
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_MOBILEREGISTER,map, invocation.equals(GiantInvocation.INTERFACE)?GiantRequest.requestHeader(GiantInvocation.INTERFACE, null):GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {

                if (invocation.equals(GiantInvocation.INTERFACE)) {

                    Log.d("onSuccess", "interface onsuccess ");
                    // jsonObject must not be null here because toString is called on it, and the
                    // context from IZTLibBase must be an Activity or the cast throws before
                    // loginSuccessData runs.
                    if (!TextUtils.isEmpty(jsonObject.toString())) {
                        GiantUtil.loginSuccessData(GiantInvocation.INTERFACE, (Activity)IZTLibBase.getInstance().getContext(), jsonObject, message);
                    }

                } else if (getView() != null) {
                    getView().onRegisterSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {

                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    // An INTERFACE failure reports -1 with the server message; the status code is
                    // not passed on.
                    ZTLibGiant.sendGiantMessage(-1, message);
                } else if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }

            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {

                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    // Appending "" means a Throwable with no message sends the text "null" rather
                    // than a null string.
                    ZTLibGiant.sendGiantMessage(-1, t.getMessage() + "");
                } else if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }
        });

    }

    /**
     * passport登陆
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void passportLogin(String account, String password, String captcha_id, String captcha_input, final String channel_id, final String ad_id){
        // Screen entry point: delegates as a UI call, so it needs an attached view.
        passportLogin(GiantInvocation.UI, account, password, captcha_id, captcha_input, channel_id, ad_id);
    }

    /**
     * passport登陆(Interface)
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void passportLogin(final GiantInvocation invocation, String account, String password, String captcha_id, String captcha_input, final String channel_id, final String ad_id){

        if (!isViewAttached() && invocation.equals(GiantInvocation.UI)) {
            return;
        }

        // 16 is the map's initial capacity, the same as HashMap's default.
        Map<String,Object> map = new HashMap<>(16);
        map.put("account", account);
        map.put("password", password);
        // The captcha pair is sent only when both values are non-empty; otherwise neither key is
        // added.
        if (!TextUtils.isEmpty(captcha_id) && !TextUtils.isEmpty(captcha_input)) {
            map.put("captcha[id]", captcha_id);
            map.put("captcha[input]", captcha_input);
        }
        String platform = IZTLibBase.getInstance().getPlatform() + "";
        if (!TextUtils.isEmpty(platform)) {
            map.put("channel_id", platform);
        }

        String adId = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);

        // Same header choice as registration: the INTERFACE header for INTERFACE callers, the
        // plain one for the screen.
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_LOGIN,map, invocation.equals(GiantInvocation.INTERFACE)?GiantRequest.requestHeader(GiantInvocation.INTERFACE, null):GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {
                if (invocation.equals(GiantInvocation.INTERFACE)) {

                    Log.d("onSuccess", "interface onsuccess ");
                    if (!TextUtils.isEmpty(jsonObject.toString())) {
                        // A login success is handled exactly like a registration success:
                        // loginSuccessData for INTERFACE callers, onRegisterSuccess for the view.
                        GiantUtil.loginSuccessData(GiantInvocation.INTERFACE, (Activity)IZTLibBase.getInstance().getContext(), jsonObject, message);
                    }

                } else if (getView() != null) {
                    getView().onRegisterSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    // As in registration, only -1 and the message are sent; statusCode is not
                    // forwarded.
                    ZTLibGiant.sendGiantMessage(-1, message);
                } else if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }

            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (invocation.equals(GiantInvocation.INTERFACE)) {
                    // A Throwable with no message yields the text "null" here, as in registration.
                    ZTLibGiant.sendGiantMessage(-1, t.getMessage() + "");
                } else if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }

        });

    }

}
