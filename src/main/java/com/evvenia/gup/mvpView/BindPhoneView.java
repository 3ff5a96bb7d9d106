package com.evvenia.gup.mvpView;

import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.json.JSONObject;

/**
 * Extends MvpView directly: each bind step has its own success callback, and account binding
 * also gets the captcha image.
 */
public interface BindPhoneView extends MvpView {
    /**
     * Called when no reply arrived. onFailure carries a status and a message.
     */
    void onNetError(Call<ResponseBody> call, Throwable t);

    void onFailure(int statusCode, String errorMsg);

    void onVerificationImage(int statusCode, JSONObject jsonObject);

    void onSendSuccess(JSONObject jsonObject, String setAuth);

    void onBindCodeSuccess(JSONObject jsonObject, String setAuth);

    void onBindSuccess(JSONObject jsonObject, String setAuth);

    void onMobileKeysSuccess(JSONObject jsonObject, String setAuth);

    void onChangesBindSuccess(JSONObject jsonObject, String setAuth);
}
