/*
 * Retrofit callback base that turns raw responses into typed hooks. onResponse parses 200/201
 * bodies as a JSON object or array and supplies an empty object for 204. For other codes it parses
 * the error body and sends 403 captcha cases to onVerification, 401 with detail and extra to the
 * three-argument onFailure, and the rest to the two-argument onFailure. Transport errors first
 * report the host in GDomainSwitch.NOW_HOST_FLAG to ZTDomainSwitch with "0", then call
 * onNetErrorResponse. Subclasses must implement onSuccess and the two-argument onFailure; the
 * other hooks do nothing by default.
 */
package com.evvenia.gup.net;

import com.evvenia.gup.utils.GLog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.quadania.mobileappsdk.common.ZTException;
import com.quadania.mobileappsdk.sdk.ipswitch.ZTDomainSwitch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ResponseCallback<T extends ResponseBody> implements Callback<T> {
    /**
     * 成功回调
     *
     * @param statusCode http状态码
     * @param jsonSet    成功返回的json数据
     * @param setAuth    auth
     */
    public abstract void onSuccess(int statusCode, JSONObject jsonSet, String setAuth);

    /**
     * 成功回调，返回的是json数组
     *
     * @param statusCode http状态码
     * @param jsonUsers  数组类型
     * @param setAuth auth
     */
    public void onSuccessJsonArray(int statusCode, JSONArray jsonUsers, String setAuth) {
    }

    /**
     * 加载失败回调
     *
     * @param statusCode http状态码，不一定准确，请通过errMsg判断
     * @param errorMsg   错误信息
     */
    public abstract void onFailure(int statusCode, String errorMsg);

    /**
     * 获取校验码
     *
     * @param statusCode http状态码，不一定准确，请通过errMsg判断
     * @param jsonSet    成功返回的json数据
     */
    public void onVerification(int statusCode, JSONObject jsonSet) {
    }

    /**
     * Only the 401 path with both detail and extra calls this overload, so a subclass that doesn't
     * override it never sees that failure.
     */
    public void onFailure(int statusCode, String errorMsg, JSONObject jsonSet) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.code() == 200 || response.code() == 201) {
                ResponseBody body = response.body();
                body.source().close();
                JSONTokener jsonTokener = new JSONTokener(body.string());
                // nextValue picks the type from the first token: '{' gives a JSONObject, '[' a
                // JSONArray, and a bare number or string takes the 30002 failure; an empty body
                // throws and ends in the 30005 failure.
                Object result = jsonTokener.nextValue();
                // Null when the header is absent; it is passed unchanged to either success hook.
                String setAuth = response.headers().get("Set-Authentication");
                if (result instanceof JSONObject) {
                    JSONObject mJsonObject = (JSONObject) result;//返回的是Object
                    onSuccess(response.code(), mJsonObject, setAuth);
                } else if (result instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) result;// 返回的是json数组
                    onSuccessJsonArray(response.code(), jsonArray, setAuth);
                } else {
                    onFailure(response.code(), "网络异常，请稍后重试(30002)");
                }
            } else if (response.code() == 204) { // 无内容的返回 成功但要自己构造
                // 204 carries no body, so onSuccess gets an empty JSONObject and a null auth.
                JSONObject mJsonObject = new JSONObject();
                onSuccess(response.code(), mJsonObject, null);
            } else {
                // Every other status lands here; an error body that isn't a JSON object throws and
                // ends in the 30005 failure.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                // captcha_required must be present and true; a 403 without it goes to the generic
                // branches.
                if ((response.code() == 403) && jsonObject.has("captcha_required") && jsonObject.optBoolean("captcha_required")) {
                    onVerification(response.code(), jsonObject);
                } else if (response.code() == 401 && jsonObject.has("detail") && jsonObject.has("extra")) {
                    // getJSONObject throws if extra is not an object, which also ends in the
                    // catch.
                    onFailure(response.code(), ZTException.ServerFail(jsonObject.getString("detail"), response.code()), jsonObject.getJSONObject("extra"));
                } else {
                    if (response.code() == 412) {
                        String detail = null;
                        if (jsonObject.has("detail")) {
                            detail = jsonObject.getString("detail");
                        }
                        // A missing detail passes null to ZTException.ServerFail, the same result
                        // the final branch gives.
                        onFailure(response.code(), ZTException.ServerFail(detail, response.code()));
                    } else {
                        if (jsonObject.has("detail")) {
                            onFailure(response.code(), ZTException.ServerFail(jsonObject.getString("detail"), response.code()));
                        } else {
                            onFailure(response.code(), ZTException.ServerFail(null, response.code()));
                        }
                    }
                }
                GLog.e("callback_failure", "errorMsg = "+response.errorBody().string() + ", errorJson = " + jsonObject.toString());
            }
            call.cancel();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown by a subclass hook are caught here too, so a throwing onSuccess is
            // also reported as failure 30005.
            onFailure(response.code(), "网络异常，请稍后重试(30005)");
            GLog.e("callback_success_exception", "exception = " + e.toString());
        }
    }

    public void onNetErrorResponse(Call<T> call, Throwable t) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            // Only the login and channel hosts are reported; any other flag value goes straight to
            // onNetErrorResponse.
            if (GDomainSwitch.GIANT_HOST_EVVENIA_LOGIN.equals(GDomainSwitch.NOW_HOST_FLAG)) {
                ZTDomainSwitch.getInstance().setIpSwitch(GDomainSwitch.GIANT_HOST_EVVENIA_LOGIN, "0");
            } else if (GDomainSwitch.GIANT_HOST_EVVENIA_CHANNEL.equals(GDomainSwitch.NOW_HOST_FLAG)) {
                ZTDomainSwitch.getInstance().setIpSwitch(GDomainSwitch.GIANT_HOST_EVVENIA_CHANNEL, "0");
            }
            onNetErrorResponse(call, t);
            call.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
