/*
 * Callbacks a presenter drives for account switching: captcha image data, failures with extra
 * JSON, and guest or automatic login success.
 */
package com.evvenia.gup.mvpView;

import org.json.JSONObject;

public interface AccountSwitchView extends GiantBaseView {
    void onVerificationImage(int statusCode, JSONObject jsonObject);

    void onFailure(int statusCode, String errorMsg, JSONObject jsonExtra);

    void onGuestSuccess(JSONObject jsonObject, String setAuth);

    void onAutoLoginSuccess(JSONObject jsonObject, String setAuth);
}
