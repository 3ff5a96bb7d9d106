/*
 * Asks the channel host to convert an account login and reports the result to the SDK.
 * convertAccountLogin sends device, game and promoter parameters, and convertSuccess reads the
 * reply. A reply with code 0 is parsed into a ConvertAccountBean, copied into IZTLibBase user
 * info, packed into a ZTMessage and sent as a login or scan-code login message. Any other code, or
 * a network failure, sends a login message with errcode -1, and an Activity implementing
 * LoginConvertView is told the outcome. getZTMessage exposes the same parse-and-pack step without
 * sending; the class keeps no state of its own.
 */
package com.evvenia.gup.api;

import android.app.Activity;
import android.text.TextUtils;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.mvpView.LoginConvertView;
import com.evvenia.gup.net.GDomainSwitch;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import com.evvenia.gup.utils.GLog;
import com.evvenia.gup.widget.GiantToast;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiantConvert {

    /**
     * accountBean is used only for the success toast; the request itself is built from SDK and
     * device state, and extensionMap may be null.
     */
    public static void convertAccountLogin(final Activity activity, final AccountBean accountBean, HashMap<String, Object> extensionMap) {

        Map<String, Object> params = new HashMap<>();
        // Prefixing with an empty string sends the platform as text.
        params.put("channel_id", "" + IZTLibBase.getInstance().getPlatform());
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("verify_type", "offline_sign,http_token");
        params.put("os_type", "android");
        params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
        params.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
        // Adapter, ad id and promoter id are sent only when set; empty ones are left out of the
        // query.
        if (!TextUtils.isEmpty(IZTLibBase.getInstance().getAdapter())) {
            params.put("adapter", IZTLibBase.getInstance().getAdapter());
        }
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(ad_id)) {
            params.put("ad_id", ad_id);
        }

        // The promoter helper is initialised on every call before its id is read.
        ZTPromoterUtils.getInstance().init();
        String promoter_id = ZTPromoterUtils.getPromoterId();
        if (!TextUtils.isEmpty(promoter_id)) {
            params.put("promoter_id", promoter_id);
        }

        // Extension entries are added after the base params, so they can overwrite them. Null and
        // empty values are skipped.
        if (extensionMap != null && extensionMap.size() > 0) {
            for (String key : extensionMap.keySet()) {
                if (extensionMap.get(key) != null && !TextUtils.isEmpty("" + extensionMap.get(key))) {
                    params.put(key, "" + extensionMap.get(key));
                }
            }
        }

        // GET with an empty path against the channel host using GiantRequest's headers; both
        // callbacks pass the activity on, so its LoginConvertView, if any, learns the outcome.
        RetrofitManager.get(GDomainSwitch.getInstance().getGChannelHost(), "", params, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int stutusCode, JSONObject jsonObject, String body) {

                // UI marks this as an interactive login, which makes convertSuccess show the
                // account toast.
                convertSuccess(GiantInvocation.UI, activity, jsonObject, accountBean);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Here the view receives the HTTP status code, not a server code.
                sendFailedMessage(activity, statusCode);
                GLog.e("convertAccountLogin_onFailure", "statusCode = " + statusCode + ",  content = " + content);
            }
        });
    }

    /**
     * invocation only decides whether the toast is shown; jsonObject is the full server reply.
     */
    public static void convertSuccess(GiantInvocation invocation, Activity activity, JSONObject jsonObject, AccountBean accountBean) {
        try {
            // A reply without code counts as failure: with the -1 default, {"msg":"x"} goes to
            // sendFailedMessage(activity, -1).
            int code = -1;
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }
            if (code == 0) {
                sendSuccessMessage(activity, jsonObject);
                // Only UI invocations show the toast; other callers get the messages without it.
                if (invocation.equals(GiantInvocation.UI)) {

                    GiantToast.getInstance().showText(activity.getApplicationContext(), accountBean.getView_name(), accountBean.getType());
                }

                // code is 0 in this branch, so setLoginConvertCallback always takes its success
                // path here.
                if (activity instanceof LoginConvertView) {
                    setLoginConvertCallback((LoginConvertView) activity, code);
                }
            } else {
                sendFailedMessage(activity, code);
                GLog.e("convertAccountLogin_onSuccess", "code = " + code + ",  jsonObject = " + jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a successful conversion in order: user info first, then the SDK message, then
     * GiantSdkApi with result 0.
     */
    private static void sendSuccessMessage(Activity activity, JSONObject jsonObject) {
        Gson gson = new Gson();
        ZTMessage msg;
        try {
            ConvertAccountBean bean = gson.fromJson(jsonObject.toString(), ConvertAccountBean.class);

            setUserInfo(activity, bean, jsonObject);
            msg = setMsgInfo(activity, bean, jsonObject);

            // The stored login way picks the message id: a scan-code login is reported as a
            // scan-code login, anything else as a normal login.
            int login_type = ZTSharedPrefs.getInt(activity, "giant_user_login_ways");
            if (login_type == ZTConsts.QUADANIA_SCANCODE_LOGIN) {
                ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_SCANCODE_LOGIN, msg);
            } else {
                ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
            }
            GiantSdkApi.getInstance().onLoginConvertComplete(activity, 0, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the user info and builds the same message as a successful conversion, without sending
     * it. Returns null only when Gson parsing or setUserInfo throws; setMsgInfo catches its own
     * errors, so once it runs a message is returned.
     */
    public static ZTMessage getZTMessage(Activity activity, JSONObject jsonObject) {
        Gson gson = new Gson();
        ZTMessage msg = null;
        try {
            ConvertAccountBean bean = gson.fromJson(jsonObject.toString(), ConvertAccountBean.class);
            setUserInfo(activity, bean, jsonObject);
            msg = setMsgInfo(activity, bean, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }


    /**
     * An exception stops filling at that point and the partly filled message is still returned
     * with errcode 0; for example, a null bean.entity leaves only errcode set.
     */
    private static ZTMessage setMsgInfo(Activity activity, ConvertAccountBean bean, JSONObject jsonObject) {
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;

        try {
            msg.put("account", bean.entity.account);
            msg.put("token", bean.token);
            msg.put("accid", bean.entity.openid);
            msg.put("channel", IZTLibBase.getInstance().getPlatform());
            // Both mobile_type and device_type carry the device model.
            msg.put("mobile_type", ZTDeviceInfo.getInstance().getDeviceModel());
            msg.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
            msg.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
            msg.put("ip", ZTDeviceInfo.getInstance().getAppIp());
            msg.put("mac", ZTDeviceInfo.getInstance().getAppMac());
            // type is the user level from preferences, not a field of the reply.
            msg.put("type", ZTSharedPrefs.getInt(activity, GiantConsts.UserInfo.GIANT_USER_LEVEL));
            if (jsonObject.has("entity")) {
                msg.put("entity", jsonObject.getJSONObject("entity"));
            }
            if (jsonObject.has("extra_data")) {
                msg.put("extra_data", jsonObject.getJSONObject("extra_data"));
            }
            if (!TextUtils.isEmpty(bean.sign)) {
                msg.put("sign", bean.sign);
            }
            // gaplaySign and viewName are added only when this switch is exactly "1" and the reply
            // has gaplaySign; viewName comes from preferences.
            String gaplay = IZTLibBase.getUserInfo().get("gaplaySignSwitch");

            if (!TextUtils.isEmpty(gaplay) && "1".equals(gaplay) && jsonObject.has("gaplaySign")) {
                msg.put("gaplaySign", jsonObject.optString("gaplaySign"));
                msg.put("viewName", ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Writes the values that setMsgInfo packs into IZTLibBase user info, with entity and
     * extra_data stored as JSON strings. Only JSONException is caught here, so a null entity
     * raises NullPointerException to the caller.
     */
    private static void setUserInfo(Activity activity, ConvertAccountBean bean, JSONObject jsonObject) {
        try {
            IZTLibBase.getUserInfo().set("accid", bean.entity.openid);
            IZTLibBase.getUserInfo().set("token", bean.token);
            IZTLibBase.getUserInfo().set("account", bean.entity.account);
            if (jsonObject.has("entity")) {
                IZTLibBase.getUserInfo().set("entity", jsonObject.getJSONObject("entity").toString());
            }
            if (jsonObject.has("extra_data")) {
                IZTLibBase.getUserInfo().set("extra_data", jsonObject.getJSONObject("extra_data").toString());
            }
            if (!TextUtils.isEmpty(bean.sign)) {
                IZTLibBase.getUserInfo().set("sign", bean.sign);
            }

            String gaplay = IZTLibBase.getUserInfo().get("gaplaySignSwitch");

            if (!TextUtils.isEmpty(gaplay) && "1".equals(gaplay) && jsonObject.has("gaplaySign")) {
                IZTLibBase.getUserInfo().set("gaplaySign", jsonObject.optString("gaplaySign"));
                IZTLibBase.getUserInfo().set("viewName", ZTSharedPrefs.getString(activity, GiantConsts.UserInfo.GIANT_USER_VIEW_NAME));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports under the normal login id with errcode -1, even for scan-code logins. The view
     * receives the server code, -1 for a missing one, or the HTTP status.
     */
    private static void sendFailedMessage(Activity activity, int code) {
        ZTMessage msg = new ZTMessage();
        msg.errcode = -1;
        ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_LOGIN, msg);

        if (activity instanceof LoginConvertView) {
            setLoginConvertCallback((LoginConvertView) activity, code);
        }
    }

    /**
     * Zero means success; any other code, including -1, is passed to loginConvertFailure.
     */
    private static void setLoginConvertCallback(LoginConvertView loginConvertView, int code) {
        if (code == 0) {
            loginConvertView.loginConvertSuccess();
        } else {
            loginConvertView.loginConvertFailure(code);
        }
    }
}
