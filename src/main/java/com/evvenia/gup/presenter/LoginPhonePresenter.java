/*
 * Drives three server calls for the phone screen: requesting an SMS code, registering a mobile
 * number with a captcha, and logging in with account and password. Each method returns early when
 * no view is attached. Otherwise it fills a form map and posts it through RetrofitManager with the
 * header from GiantRequest.requestHeader(null). Replies come back through ResponseCallback hooks
 * that forward to LoginPhoneView only if a view is still attached. Failures and network errors
 * reach the same two view methods from every call, while success is reported differently per call.
 */
package com.evvenia.gup.presenter;

import android.text.TextUtils;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.mvpView.LoginPhoneView;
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
 * 登陆注册 of Phone
 */
public class LoginPhonePresenter extends MvpBasePresenter<LoginPhoneView> {

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param type 验证码类型
     */
    public void getVerifierCode(String mobile, String type){

        // Skipping the request when no view is attached means no SMS is sent for a screen that is
        // already gone.
        if (!isViewAttached()) {
            return;
        }

        Map<String,Object> map  = new HashMap<String, Object>();
        // Only mobile and type are sent; unlike registration and login, no channel, ad or
        // channel_login data goes with a code request.
        map.put("mobile", mobile);
        map.put("type", type);
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_SMS_CAPTCHA,map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {
                // This is the only call here that reports success through onSuccess; registration
                // and login both use onRegisterSuccess.
                if (getView() != null) {
                    getView().onSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }
        });

    }

    /**
     * 注册
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void mobileRegister(String mobile, String captcha, final String channel_id, final String ad_id){
        // Same early return as the code request: without a view the registration is never posted.
        if (!isViewAttached()) {
            return;
        }

        Map<String,Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        // The captcha goes as one plain field here, not as the captcha[id]/captcha[input] pair
        // that login uses.
        map.put("captcha", captcha);
        // A null platform would become the text "null" through + "" and pass the emptiness check;
        // only an empty string leaves channel_id out.
        String platform = IZTLibBase.getInstance().getPlatform() + "";
        if (!TextUtils.isEmpty(platform)) {
            map.put("channel_id", platform);
        }
        // ad_id comes from the SDK user info under config.ad_id and is omitted when null or empty.
        String adId = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        // channel_login is added to every registration and login request, whatever else was left
        // out above.
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);

        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_MOBILEREGISTER,map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {
                if (getView() != null) {
                    getView().onRegisterSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }
        });

    }


    /**
     * 手机登陆
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void passportLogin(String account, String password, String captcha_id, String captcha_input, final String channel_id, final String ad_id){

        if (!isViewAttached()) {
            return;
        }

        Map<String,Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("password", password);
        // Both captcha values must be non-empty for the pair to be sent; an id with an empty
        // input, for example, sends neither key.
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

        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_LOGIN,map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {
                // A login success reaches the view through onRegisterSuccess, the same entry point
                // that mobileRegister uses, so the method called does not show which of the two
                // requests finished.
                if (getView() != null) {
                    getView().onRegisterSuccess(jsonObject, message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Failures and network errors follow the same path as in the other two calls.
                if (getView() != null) {
                    getView().onFailure(statusCode, message);
                }
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (getView() != null) {
                    getView().onNetError(call, t);
                }
            }

        });

    }

}
