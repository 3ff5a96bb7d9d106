/*
 * Base Mosby MVP view callbacks for login screens: a server failure, a transport error, or success
 * with parsed JSON and an auth string.
 */
package com.evvenia.gup.mvpView;

import retrofit2.Call;
import okhttp3.ResponseBody;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.json.JSONObject;

public interface GiantBaseView extends MvpView {
    void onFailure(int statusCode, String errorMsg);

    void onNetError(Call<ResponseBody> call, Throwable t);

    void onSuccess(JSONObject jsonObject, String setAuth);
}
