/*
 * Guest-login view adding callbacks for a captcha challenge and for guest login success.
 */
package com.evvenia.gup.mvpView;

import org.json.JSONObject;

public interface LoginGuestView extends GiantBaseView {
    void onVerificationImage(int statusCode, JSONObject jsonObject);

    void onGuestSuccess(JSONObject jsonObject, String setAuth);
}
