/*
 * Receives web page requests over Binder by extending the IWebAidlInterface stub, and acts on them
 * in this process. handleWebAction logs each request and hands it to handleRemoteAction, which
 * branches on the action name. An auth callback starts a real-name auth request, and an account
 * switch logs the user out. An info change goes to updateAuthCode, which writes preferences and
 * the account database and may then raise a login or account-bind message. Exceptions are caught
 * and printed rather than passed back to the remote caller.
 */
package com.evvenia.gup.aidl.mainpro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evvenia.gup.IWebAidlCallback;
import com.evvenia.gup.IWebAidlInterface;
import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.api.GiantConvert;
import com.evvenia.gup.api.GiantRequestApi;
import com.evvenia.gup.common.GiantAccountUtil;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.utils.GLog;
import com.google.gson.Gson;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class MainProAidlInterface extends IWebAidlInterface.Stub {

    /**
     * Used for every preference, database and request API access below.
     */
    private Context context;

    public MainProAidlInterface(Context context) {
        this.context = context;
    }

    /**
     * Called on a Binder thread for a remote caller; the pid in the log shows which process served
     * the request.
     */
    @Override
    public void handleWebAction(int level, String action, String params, IWebAidlCallback callback) throws RemoteException {

        int pid = android.os.Process.myPid();
        GLog.i(String.format("MainProAidlInterface: 进程ID（%d）， WebView请求（%s）, 参数 （%s）", pid, action, params));
        // A null action makes the equals checks below throw; it is caught here, so the callback is
        // then never invoked.
        try {
            handleRemoteAction(level, action, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 处理WebView发来的请求，处理完后回调callback
     */
    private void handleRemoteAction(int level, String action, String params, IWebAidlCallback callback) throws Exception {


        // Empty params means the page sent no auth code, so the code stored in the database for
        // the saved uid is used instead; if that lookup fails, params stays empty and is still
        // passed on.
        if (action.equals("authCallback")) {
            try {
                if (TextUtils.isEmpty(params)) {
                    String uid = ZTSharedPrefs.getString(context, GiantConsts.UserInfo.GIANT_USER_UID);

                    try {
                        params = DBManager.getInstance(context).queryAuthCode(uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        GLog.e("giant", "handleRemoteAction异常 : " + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logged again because params may now hold the code loaded from the database.
            int pid = android.os.Process.myPid();
            GLog.i(String.format("MainProAidlInterface: 进程ID（%d）， WebView请求（%s）, 参数 （%s）", pid, action, params));
            GiantRequestApi mGiantRequestApi = new GiantRequestApi(context);
            mGiantRequestApi.realNameAuth(params);
        } else if (action.equals("switchAccount")) {
            // Marks the session as logged out in preferences and clears the cached account id
            // before announcing logout with errcode 0.
            GLog.i("giant", "switchAccount");
            try {
                ZTSharedPrefs.putPair(context, "giant_user_is_logout", true);

                IZTLibBase.getUserInfo().set("accid", null);

                ZTMessage msg = new ZTMessage();
                msg.errcode = 0;
                IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equals("changeInfo")) {
            // Unparsable params or a missing account object throws here or in updateAuthCode and
            // is swallowed, leaving preferences and the database unchanged.
            try {
                JSONObject jsonObject = new JSONObject(params);
                updateAuthCode(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for every action name, including ones not matched above, with result 1 and no
        // payload; a failing callback, for example one whose remote process has died, is only
        // printed.
        if (callback != null) {
            try {
                callback.onResult(1, action, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies an info-change object such as
     * {"account":{...},"authentication":"...","channel_info":{...},"optype":"login"}: account
     * fields go to preferences and the account table, and a present channel_info becomes a login
     * or account-bind message.
     */
    private void updateAuthCode(JSONObject jsonObject) throws JSONException {

        // Both values are read before saveAccountIntoSP stores the new account, so the row updated
        // below is found by the uid held before this call, while cv may set a different uid.
        int login_type = ZTSharedPrefs.getInt(context, GiantConsts.UserInfo.GIANT_USER_LEVEL);
        String uid = ZTSharedPrefs.getString(context, GiantConsts.UserInfo.GIANT_USER_UID);
        ContentValues cv = new ContentValues();
        if (jsonObject != null) {

            Gson gson = new Gson();
            // get throws JSONException when account is absent, which ends the whole update before
            // anything is stored.
            AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(), AccountBean.class);
            cv.put("uid", accountBean.getUid());
            cv.put("viewName", accountBean.getView_name());
            cv.put("mobile", accountBean.getMobile());
            cv.put("loginType", accountBean.getType());
            cv.put("account", accountBean.getAccount());

            GiantUtil.saveAccountIntoSP(context, accountBean);

        }

        // authCode is only overwritten when a non-empty authentication value is sent, so an
        // omitted or empty one keeps the stored code.
        if (jsonObject.has("authentication") && !TextUtils.isEmpty(jsonObject.getString("authentication"))) {
            cv.put("authCode", jsonObject.getString("authentication"));
        }

        // A failed database update is only logged; the channel_info handling below still runs.
        try {
            DBManager.getInstance(context).updateByUid(cv, uid);
        } catch (Exception e) {
            e.printStackTrace();
            GLog.e("handleRemoteAction异常 : " + e.toString());
        }
        if (jsonObject.has("channel_info")) {
            // Uses the level read before this change, so the check applies to the account that was
            // active before the update.
            if (login_type == 0) {
                //清除游客数据
                GiantAccountUtil.saveVisitorToFile(context, "");
                ZTSharedPrefs.putPair(context, "giant_visitor_login_info", "");
            }

            try {
                String optype = "";

                // optype defaults to empty, which selects the account-bind message below.
                if (jsonObject.has("optype") && !TextUtils.isEmpty(jsonObject.getString("optype"))) {
                    optype = jsonObject.getString("optype");
                }

                // The SDK context is cast to Activity, so a non-Activity context throws
                // ClassCastException and no message is sent.
                ZTMessage msg = GiantConvert.getZTMessage((Activity) IZTLibBase.getInstance().getContext(), jsonObject.getJSONObject("channel_info"));

                // A login first clears the application's activities, when the application instance
                // exists, and only then reports the login.
                if ("login".equals(optype)) {
                    if (ZTBaseApplication.getInstance() != null) {
                        ZTBaseApplication.getInstance().clearActivity();
                    }

                    ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
                } else {
                    ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_ACCOUNT_BIND, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 信息不存在channel_info字段
            GLog.d("onBindSuccess  json is not included  channel_info");
        }
    }

}
