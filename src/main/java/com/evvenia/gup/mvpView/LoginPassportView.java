package com.evvenia.gup.mvpView;

import org.json.JSONObject;

/**
 * Passport login view; adds the captcha image callback.
 */
public interface LoginPassportView extends GiantBaseView {
    /**
     * statusCode and jsonObject come from the reply that holds the image.
     */
    void onVerificationImage(int statusCode, JSONObject jsonObject);
}
