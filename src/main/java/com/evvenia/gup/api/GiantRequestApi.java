/*
 * Logs a player in or re-authenticates them by posting the auth string as a header, together with
 * the platform channel id, an optional ad id and the channel-login flag. On HTTP 200, authSuccess
 * parses and saves the account. It then either passes the response's channel_info object to the
 * NetCallback, or makes a second GET to the channel host with the uid and token. The public entry
 * points turn whatever reaches onSuccess into a ZTMessage and send it through ZTLibGiant.
 * authLogin also shows a confirm dialog when the server answers 412. The context given to the
 * constructor is shared by account saving and the dialog.
 */
package com.evvenia.gup.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.net.GDomainSwitch;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.sdk.view.ConfirmDialog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录、实名认签
 */

public class GiantRequestApi {
    /**
     * Used by authSuccess to save account info and by the 412 dialog, both for its string resource
     * and as the ConfirmDialog's context.
     */
    private Context context;

    public GiantRequestApi(Context context) {
        this.context = context;
    }

    /**
     * 实名认证
     */
    public void realNameAuth(String authInfo){
        reAuthLogin(authInfo, new NetCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The cast needs the base context to be an Activity. A ClassCastException is
                    // caught, and then no message is sent.
                    // As in authLogin, only a "code" of 0 is converted; a missing or non-zero code is
                    // sent as errcode -1.
                    ZTMessage mMessage = jsonObject.optInt("code", -1) == 0
                            ? GiantConvert.getZTMessage((Activity) IZTLibBase.getInstance().getContext(), jsonObject) : null;
                    if (mMessage == null) {
                        mMessage = new ZTMessage();
                        mMessage.errcode = -1;
                    }
                    ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_REALNAME_AUTH, mMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // reAuthLogin reports every failure here, and this body is empty, so a failed re-auth
            // request sends no QUADANIA_REALNAME_AUTH message.
            @Override
            public void onFailure() {

            }

            // reAuthLogin never calls onCheckSupport, so this handler is not reached on the
            // real-name path.
            @Override
            public void onCheckSupport(int statusCode, String content) {

            }
        });
    }

    /**
     * 登录认签
     */
    public void authLogin(String authInfo) {
        authLogin(authInfo, new NetCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getInt throws when "code" is present but not numeric; the catch below then
                    // lets control fall through to the errcode -1 message.
                    int errcode = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
                    if (errcode == 0) {
                        // The cast throws when the base context is not an Activity, which also
                        // ends in the errcode -1 message.
                        ZTMessage mMessage = GiantConvert.getZTMessage((Activity) IZTLibBase.getInstance().getContext(), jsonObject);
                        if (mMessage != null) {
                            ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_OFFLINE_LOGIN, mMessage);
                            // Returning here keeps the fallback below from sending a second,
                            // failing message.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the code is missing or non-zero, when conversion returns null, or
                // after an exception.
                ZTMessage mMessage = new ZTMessage();
                mMessage.errcode = -1;
                ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_OFFLINE_LOGIN, mMessage);
            }

            @Override
            public void onFailure() {
                ZTMessage mMessage = new ZTMessage();
                mMessage.errcode = -1;
                ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_OFFLINE_LOGIN, mMessage);
            }

            @Override
            public void onCheckSupport(int statusCode, String content) {
                try {
                    // The 412 body text from the server is shown as is; only an empty body falls
                    // back to the resource looked up by name.
                    String tips = content;
                    if (TextUtils.isEmpty(tips)) {
                        tips = context.getString(ResourceUtil.getStringId(context, "evvenia_gup_check_support_tips"));
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, tips);
                    // The click handler does nothing, and this branch sends no ZTMessage, so after
                    // a 412 the login flow ends at the dialog.
                    confirmDialog.setDialogCallback(new ConfirmDialog.ConfirmDialogCallback() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    confirmDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only the public authLogin calls this overload; its results reach the callback through
     * authSuccess or the failure branches.
     */
    private void authLogin(final String auth, final NetCallback mNetCallback) {
        final Map<String, Object> map = new HashMap<>();
        map.put("type", "auth");
        String channel_id = IZTLibBase.getInstance().getPlatform() + "";
        map.put("channel_id", channel_id);
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        // ad_id is left out entirely when it is null or empty rather than sent blank.
        if (!TextUtils.isEmpty(ad_id)) map.put("ad_id", ad_id);
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);
        // The onSuccess auth parameter shadows this method's argument, so authSuccess stores the
        // value supplied by ResponseCallback.
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_AUTH, map, GiantRequest.requestHeader(auth), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject, String auth) {
                // Only exactly 200 counts; any other status delivered to onSuccess, such as 201,
                // is treated as failure.
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    authSuccess(context, jsonObject, auth, mNetCallback);
                } else {
                    if (mNetCallback != null) mNetCallback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (mNetCallback != null) {
                    // 412 is the one status sent to onCheckSupport; with a null callback every
                    // outcome is silently dropped.
                    if (412 == statusCode) {
                        mNetCallback.onCheckSupport(statusCode, content);
                    } else {
                        mNetCallback.onFailure();
                    }
                }
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (mNetCallback != null) mNetCallback.onFailure();
            }
        });
    }

    /**
     * Any exception, such as a JSONException when "account" is missing, is reported as onFailure.
     */
    private void authSuccess(Context context, JSONObject jsonObject, String auth, NetCallback mNetCallback) {
        try {
            Gson gson = new Gson();
            AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(), AccountBean.class);
            accountBean.setToken(jsonObject.optString("token"));
            accountBean.setAuthCode(auth);
            // Saving happens before the branch, so the account is persisted on both paths, even if
            // the conversion request later fails.
            GiantUtil.saveLoginAccountInfo(context, accountBean);

            if (jsonObject.has("channel_info")) {
                accountBean.setChannel_info(jsonObject.getJSONObject("channel_info"));
                // Only the channel_info object is passed on, so callers read "code" from inside it
                // rather than from the outer response.
                if (mNetCallback != null) mNetCallback.onSuccess(jsonObject.getJSONObject("channel_info"));
            } else {
                // Without channel_info, the uid becomes openid and the token is forwarded for the
                // channel conversion request.
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("openid", accountBean.getUid());
                extra.put("token", accountBean.getToken());
                convertAccountLogin(extra, mNetCallback);
            }
        } catch (Exception e) {
            if (mNetCallback != null) mNetCallback.onFailure();
        }
    }

    /**
     * Sends the same fields as authLogin to the re-auth URL, but reports every failure, including
     * 412, as onFailure.
     */
    private void reAuthLogin(final String auth, final NetCallback mNetCallback) {
        final Map<String, Object> map = new HashMap<>();
        map.put("type", "auth");
        String channel_id = IZTLibBase.getInstance().getPlatform() + "";
        map.put("channel_id", channel_id);
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(ad_id)) map.put("ad_id", ad_id);
        map.put("channel_login", GiantRequest.CHANNEL_LOGIN);
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_REAUTH, map, GiantRequest.requestHeader(auth), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject, String auth) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    authSuccess(context, jsonObject, auth, mNetCallback);
                } else {
                    if (mNetCallback != null) mNetCallback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (mNetCallback != null) mNetCallback.onFailure();
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (mNetCallback != null) mNetCallback.onFailure();
            }
        });
    }

    /**
     * 渠道账号转换登录
     */
    private void convertAccountLogin(HashMap<String, Object> extraMap, final NetCallback mNetCallback) {
        // Collects the device, game and promoter fields for a GET to the channel host; its
        // response is handed whole to the callback.
        final Map<String, Object> map = new HashMap<>();

        // Platform and game_id are taken from IZTLibBase state at call time, not cached in this
        // object.
        map.put("channel_id", IZTLibBase.getInstance().getPlatform() + "");
        map.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        // A fixed comma-separated list sent as one value.
        map.put("verify_type", "offline_sign,http_token");
        map.put("os_type", "android");
        map.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        map.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());

        if (!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter())) {
            map.put("adapter", IZTLibBase.getInstance().getAdapter());
        }
        String adId = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(adId)) map.put("ad_id", adId);
        // init runs before getPromoterId on every call; promoter_id is omitted when the result is
        // empty.
        ZTPromoterUtils.init();
        String promoterId = ZTPromoterUtils.getPromoterId();
        if (!TextUtils.isEmpty(promoterId)) {
            map.put("promoter_id", promoterId);
        }
        // Extra entries are added after the base fields, so an extra key with the same name, such
        // as channel_id, would replace the earlier value.
        if (extraMap != null && extraMap.size() > 0) {
            for (String key : extraMap.keySet()) {
                // Values become strings through + "". Null values and values whose string form is
                // empty are skipped.
                if (extraMap.get(key) != null && !TextUtils.isEmpty(extraMap.get(key) + ""))
                    map.put(key, extraMap.get(key) + "");
            }
        }
        // The path is empty, so the request goes to the host URL itself, and the header is built
        // with a null auth.
        RetrofitManager.get(GDomainSwitch.getInstance().getGChannelHost(), "", map, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject, String auth) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // Unlike the channel_info branch, the full response object reaches onSuccess
                    // here.
                    if (mNetCallback != null) mNetCallback.onSuccess(jsonObject);
                } else {
                    if (mNetCallback != null) mNetCallback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (mNetCallback != null) mNetCallback.onFailure();
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                if (mNetCallback != null) mNetCallback.onFailure();
            }
        });
    }

    /**
     * onSuccess receives either a channel_info object or a conversion response. onFailure carries
     * no detail, and onCheckSupport is raised only by authLogin on status 412.
     */
    public interface NetCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure();

        void onCheckSupport(int statusCode, String content);
    }
}
