package com.evvenia.gup.mvpView;

import org.json.JSONObject;

/**
 * Phone login view; the SMS code arrives through onSuccess, register and login through
 * onRegisterSuccess.
 */
public interface LoginPhoneView extends GiantBaseView {
    /**
     * Register and login both end here, with the login reply.
     */
    void onRegisterSuccess(JSONObject jsonObject, String setAuth);
}
