/*
 * Mobile-login view callbacks; it extends MvpView directly rather than GiantBaseView, so it
 * declares its own error methods and gets a success callback carrying both a JSON object and a
 * user array.
 */
package com.evvenia.gup.mvpView;

import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LoginMobileView extends MvpView {
    void onNetError(Call<ResponseBody> call, Throwable t);

    void onFailure(int statusCode, String errorMsg);

    void onVerificationImage(int statusCode, JSONObject jsonObject);

    void LoginQuerySuccess(JSONObject jsonSet, JSONArray jsonUsers);
}
