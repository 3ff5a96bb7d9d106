package com.evvenia.gup.mvpView;

import org.json.JSONObject;

/**
 * SMS code, mobile register and passport login view; register and login successes both arrive
 * through onRegisterSuccess, the SMS code through onSuccess.
 */
public interface LoginRegisterView extends GiantBaseView {
    /**
     * Register and passport login share this one callback.
     */
    void onRegisterSuccess(JSONObject jsonObject, String setAuth);
}
