/*
 * Sends the requests that bind a phone or an account to a user: SMS code requests, binding a
 * phone, fetching a change key and rebinding, and binding an account with a password. Each method
 * sends nothing unless a view is attached. It builds a form map, posts it through RetrofitManager
 * and sends success to its own view callback. onFailure and onNetErrorResponse go to the shared
 * view handlers onFailure and onNetError. Every method except getVerifierCode puts the uid into
 * its URL through GiantUtil.replaceUrlUID and builds the header from the caller's auth token.
 * Rebinding takes two calls: getMobileKeys reports its response through onMobileKeysSuccess, and
 * changeBindPhone sends the key it is given as change_mobile_key, so the caller has to carry the
 * key from the first call to the second.
 */
package com.evvenia.gup.presenter;

import android.text.TextUtils;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpView.BindPhoneView;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhonePresenter extends MvpBasePresenter<BindPhoneView> {

    /***
     * 获取手机验证码
     */
    public void getVerifierCode(String mobile, String eventType) {
        // With no attached view, the request is not sent and no callback fires.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            // mobile and type are sent exactly as given, with no local check for null or empty
            // values.
            params.put("mobile", mobile);
            params.put("type", eventType);
            // Uses the fixed SMS-captcha URL with no auth token. The other methods here target a
            // uid-specific URL with the user's token.
            RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_SMS_CAPTCHA, params, GiantRequest.requestHeader(null),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                getView().onSendSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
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
                            // Only the base ResponseCallback handler runs for a verification
                            // response, so the view is not told. In bingGiantAccount, by contrast,
                            // it is forwarded to onVerificationImage.
                            super.onVerification(code, response);
                        }
                    });
        }
    }

    /***
     * 获取手机验证码 绑定或更换
     */
    public void getVerifierCodeByPhone(String eventType, String uid, String auth) {
        // Asks for a code for an account that is already signed in, identified by uid and auth.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            // Only the event type goes in the form. No mobile number is sent; the user is
            // identified only by uid in the URL and the auth header.
            params.put("type", eventType);
            RetrofitManager.post(GiantUtil.replaceUrlUID(GiantConsts.Url.REQ_URL_POST_MOBILE_SMS_CAPTCHA, uid), params, GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                // Success goes to onBindCodeSuccess rather than onSendSuccess, so
                                // the view can tell this request apart from getVerifierCode.
                                getView().onBindCodeSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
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

    /***
     * 执行绑定手机
     */
    public void bingPhone(String mobile, String captcha, String uid, String auth) {
        // Binds a phone number using the SMS code the user received.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("captcha", captcha);
            // Success goes to onBindSuccess, the same callback bingGiantAccount uses, so the view
            // gets identical notice for both kinds of binding.
            RetrofitManager.post(GiantUtil.replaceUrlUID(GiantConsts.Url.REQ_URL_POST_BINDMOBILE, uid), params, GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                getView().onBindSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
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

    /***
     * 获取手机keys 值换绑手机
     */
    public void getMobileKeys(String captcha, String uid, String auth) {
        // First step of a rebind: it sends the captcha for the phone that is bound now.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            // The captcha is the only form field.
            params.put("captcha", captcha);
            RetrofitManager.post(GiantUtil.replaceUrlUID(GiantConsts.Url.REQ_URL_POST_MOBILE_KEYS, uid), params, GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                // The presenter keeps nothing from this response. Any key needed
                                // by changeBindPhone has to be taken from it by the view and
                                // passed back in.
                                getView().onMobileKeysSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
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

    /***
     * 执行换绑手机
     */
    public void changeBindPhone(String keys, String mobile, String captcha, String uid, String auth) {
        // Second step of a rebind. It needs the key from the first step plus a captcha for the new
        // number.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            // The key is sent as change_mobile_key, together with the new mobile and its captcha.
            params.put("change_mobile_key", keys);
            params.put("mobile", mobile);
            params.put("captcha", captcha);
            RetrofitManager.post(GiantUtil.replaceUrlUID(GiantConsts.Url.REQ_URL_POST_MOBILE_CHANGES, uid), params, GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                // Success goes to onChangesBindSuccess, separate from
                                // onBindSuccess, so a first bind and a rebind are reported
                                // differently.
                                getView().onChangesBindSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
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

    /***
     * 绑定账号
     */
    public void bingGiantAccount(String giantName, String passWord, String captcha_id, String captcha_input, String uid, String auth) {
        // Binds an account by name and password to the user named by uid.
        if (isViewAttached()) {
            Map<String, Object> params = new HashMap<>();
            params.put("account", giantName);
            params.put("password", passWord);

            // Both captcha fields must be non-empty to be sent. If either is empty, both are left
            // out, as in the other captcha forms.
            if (!TextUtils.isEmpty(captcha_id) && !TextUtils.isEmpty(captcha_input)) {
                params.put("captcha[id]", captcha_id);
                params.put("captcha[input]", captcha_input);
            }

            new Gson();
            RetrofitManager.post(GiantUtil.replaceUrlUID(GiantConsts.Url.REQ_URL_POST_BIND_GINAT_ACCOUNT, uid), params, GiantRequest.requestHeader(auth),
                    new ResponseCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response, String message) {
                            if (getView() != null) {
                                getView().onBindSuccess(response, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            if (getView() != null) {
                                getView().onFailure(statusCode, errorMsg);
                            }
                        }

                        @Override
                        public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                            if (getView() != null) {
                                getView().onNetError(call, t);
                            }
                        }

                        // A verification response goes to onVerificationImage. The captcha_id and
                        // captcha_input passed to a later call then fill the pair above.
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
