/*
 * Checks whether an account is registered. It sends a GET request with the account name and an
 * optional captcha pair, without an auth token, and only while a view is attached. The server may
 * answer with a JSON object or a JSON array. Both go to LoginQuerySuccess with the other argument
 * null, so the view has to check which one is set. Failures, network errors and verification
 * responses go to the matching view callbacks.
 */
package com.evvenia.gup.presenter;

import android.text.TextUtils;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.mvpView.LoginMobileView;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机登录
 */
public class LoginMobilePresenter  extends MvpBasePresenter<LoginMobileView> {
    /***
     * 查询账号是否有注册
     */
    public void queryLoginAccount(String userName, String captchaID, String captchaInput) {
        // With no attached view, nothing is sent.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            params.put("account", userName);
            // The captcha pair is added only when both the id and the input are non-empty.
            if (!TextUtils.isEmpty(captchaID) && !TextUtils.isEmpty(captchaInput)) {
                params.put("captcha[id]", captchaID);
                params.put("captcha[input]", captchaInput);
            }

            // Sent with RetrofitManager.get, unlike the post calls in the other presenters here.
            RetrofitManager.get(GiantConsts.Url.REQ_URL_POST_QUERY_ACCOUNT, params, GiantRequest.requestHeader(null),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String msg) {
                            if (getView() != null) {
                                // An object response arrives with the array argument null.
                                getView().LoginQuerySuccess(response,null);
                            }
                        }

                        @Override
                        public void onSuccessJsonArray(int statusCode, JSONArray response, String msg) {
                            if (getView() != null) {
                                // An array response arrives with the object argument null. Each of
                                // these two callbacks passes exactly one non-null value.
                                getView().LoginQuerySuccess(null,response);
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
                                // Captcha challenges go to onVerificationImage. A later call's
                                // captchaID and captchaInput fill the pair above.
                                getView().onVerificationImage(code, response);
                            }
                        }
                    });
        }
    }
}
