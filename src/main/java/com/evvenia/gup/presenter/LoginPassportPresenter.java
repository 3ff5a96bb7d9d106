/*
 * Builds an account-and-password login request and relays the server's answer to the attached
 * LoginPassportView. passportLogin fills a form map from the credentials, an optional captcha pair
 * and values read from IZTLibBase, then posts it through RetrofitManager to the login URL. Each
 * ResponseCallback hook forwards to the matching view method, but only while a view is still
 * attached.
 */
package com.evvenia.gup.presenter;

import android.text.TextUtils;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.mvpView.LoginPassportView;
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
 * 登陆注册 of Passport
 */
public class LoginPassportPresenter extends MvpBasePresenter<LoginPassportView> {

    /**
     * passport登陆
     * @param channel_id 渠道ID
     * @param ad_id 广告ID
     */
    public void passportLogin(String account, String password, String captcha_id, String captcha_input, final String channel_id, final String ad_id){

        // With no attached view nothing is sent, so a login started after the screen has gone
        // never reaches the server.
        if (!isViewAttached()) {
            return;
        }

        Map<String,Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("password", password);
        // Both captcha values must be non-null and non-empty; if only one is given, for example an
        // id with an empty input, neither key is sent.
        if (!TextUtils.isEmpty(captcha_id) && !TextUtils.isEmpty(captcha_input)) {
            map.put("captcha[id]", captcha_id);
            map.put("captcha[input]", captcha_input);
        }
        // The + "" turns the platform value into text, so a null would become "null" and pass the
        // check below; channel_id is left out only when that text is empty.
        String platform = IZTLibBase.getInstance().getPlatform() + "";
        if (!TextUtils.isEmpty(platform)) {
            map.put("channel_id", platform);
        }

        // ad_id is read from the SDK user info under config.ad_id and is left out when it is null
        // or empty.
        String adId = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(adId)) {
            map.put("ad_id", adId);
        }
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);

        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_LOGIN,map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int retcode, JSONObject jsonObject, String message) {
                // The reply arrives later and the view may have detached in the meantime, so each
                // hook re-checks getView() before calling it.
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

            @Override
            public void onVerification(int retcode, JSONObject jsonObject) {
                if (getView() != null) {
                    getView().onVerificationImage(retcode, jsonObject);
                }
            }
        });

    }

}
