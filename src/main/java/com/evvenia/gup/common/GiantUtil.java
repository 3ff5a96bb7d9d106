/*
 * Helpers for device identity, for handling login responses, for saving the local account and for
 * small UI tasks. A login response moves through vistorLoginOK, loginSuccessData or
 * loginAutoOrSwitchData. Each parses the "account" object into an AccountBean and attaches the
 * token and auth code. saveLoginAccountInfo then writes it to the database, the account file and
 * shared preferences and clears the logout flag. Finally GiantSdkApi is told the outcome.
 * getDeviceId and getUUID supply the device id that GiantRequest puts in headers. The masking
 * helpers shorten account names for display.
 */
package com.evvenia.gup.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.api.GiantSdkApi;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.ui.GiantWebViewActivity;
import com.evvenia.gup.utils.GLog;
import com.google.gson.Gson;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTGiantTools;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ToastUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GiantUtil {
    /**
     * Directory and file name on external storage where the generated UUID is mirrored, alongside
     * the copy in shared preferences.
     */
    public static final String UUIDPATH = "/giant/uuid/";
    public static final String uuidFileName = "uuid.txt";
    /**
     * Time of the last accepted click. It is static, so every caller of isFastDoubleClick shares
     * one timer.
     */
    private static long lastClickTime;

    /**
     * Tries sources in order: telephony device id, then the Wi-Fi MAC path, then SIM serial, then
     * the stored or generated UUID. Any exception makes it return fifteen zeros. If every source
     * it reaches is empty without an exception, it returns "".
     */
    public static String getDeviceId(Context context){
        StringBuilder deviceID=new StringBuilder();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if(!TextUtils.isEmpty(imei)){
                deviceID.append(imei);
                return deviceID.toString();
            }

            String wifiMac = "";
            try{
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiMac = wifi.getConnectionInfo().getMacAddress();
            }catch(Exception e){
                e.printStackTrace();
            }

            // On API levels above 22, or when the Wi-Fi MAC is empty or equals the literal
            // 02:00:00:00:00:00, the result comes from ZTDeviceUtil.getMacAddr(). SIM serial and
            // UUID are therefore reached only on API 22 or lower with some other MAC.
            if(Build.VERSION.SDK_INT > 22 || "02:00:00:00:00:00".equals(wifiMac) || TextUtils.isEmpty(wifiMac)) {
                return ZTDeviceUtil.getMacAddr();
            }

            String sn = tm.getSimSerialNumber();
            if(!TextUtils.isEmpty(sn)){
                deviceID.append(sn);
                return deviceID.toString();
            }

            // Last resort; getUUID creates and stores a random UUID if none exists.
            String uuid = getUUID(context);
            if(!TextUtils.isEmpty(uuid)){
                deviceID.append(uuid);
                return deviceID.toString();
            }
        }catch(Exception e){
            e.printStackTrace();
            deviceID.append("000000000000000");
        }

        return deviceID.toString();
    }



    /**
     * Looks in shared preferences, then in the external-storage file, and only then generates a
     * random UUID, which it writes to both. A value found in the file is not copied back into
     * preferences, so later calls read the file again. Any exception replaces the result with
     * fifteen zeros, even if a value had already been read.
     */
    public static String getUUID(Context context){

        String uuid = ZTSharedPrefs.getString(context, "UUID");
        try{

            if(TextUtils.isEmpty(uuid)){
                uuid = ZTGiantTools.readFromSDCard(UUIDPATH + uuidFileName);
                if(TextUtils.isEmpty(uuid)){
                    uuid = UUID.randomUUID().toString();
                    ZTGiantTools.writeTOSDCard(UUIDPATH,uuidFileName,uuid);
                    ZTSharedPrefs.putPair(context,"UUID",uuid);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            uuid = "000000000000000";
        }

        return uuid;

    }


    public static boolean checkPhoneNum(String mobile) {
        // Requires "1" followed by exactly ten digits, 11 characters in all. "12345678901" passes;
        // "2345678901" and "+112345678901" fail.
        String telRegex = "1\\d{10}";
        return !TextUtils.isEmpty(mobile) && mobile.matches(telRegex);

    }


    /**
     * Replaces every "{:uid}" with uid. Example: "/u/{:uid}/info" with "42" gives "/u/42/info".
     * The URL is returned unchanged when it is empty, has no placeholder, or uid is empty.
     */
    public static String replaceUrlUID(String oldUrl, String uid) {
        if (!TextUtils.isEmpty(oldUrl) && oldUrl.contains("{:uid}")
                && !TextUtils.isEmpty(uid)) {
            return oldUrl.replace("{:uid}", "" + uid);
        } else {
            return oldUrl;
        }
    }


    /**
     * context is cast to Activity, so a non-Activity context makes this throw; only JSONException
     * is caught. The visitor account is saved to the file and to preferences before the shared
     * login handling runs.
     */
    public static void vistorLoginOK(GiantInvocation invocation,Context context, JSONObject jsonObject, String auth) {

        try {
            Gson gson = new Gson();
            AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(),
                    AccountBean.class);

            GiantAccountUtil.saveVisitorToFile(context,accountBean.getAccount());
            ZTSharedPrefs.putPair(context,"giant_visitor_login_info", accountBean.getAccount());

            loginSuccessData(invocation,(Activity) context, jsonObject,auth);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录成功数据处理
     */
    public static void loginSuccessData(GiantInvocation invocation,Activity activity, JSONObject jsonObject, String auth) {
        try {

            Gson gson = new Gson();
            AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(),
                    AccountBean.class);
            // optString gives "" when the response has no token.
            accountBean.setToken(jsonObject.optString("token"));
            accountBean.setAuthCode(auth);

            saveLoginAccountInfo(activity, accountBean);

            // A channel_info object in the response turns the reported status from LOGIN_SUCCESS
            // into LOGIN_SWITCH_CHANNEL_INFO and is attached to the bean.
            if (jsonObject.has("channel_info")) {
                accountBean.setChannel_info(jsonObject.getJSONObject("channel_info"));
                GiantSdkApi.getInstance().onLoginComplete(invocation,activity, GiantSdkApi.GiantApiStatus.LOGIN_SWITCH_CHANNEL_INFO, accountBean);
            } else {
                GiantSdkApi.getInstance().onLoginComplete(invocation,activity, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, accountBean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录 切换自动登录成功数据处理
     */
    public static void loginAutoOrSwitchData(GiantInvocation invocation,Activity context, JSONObject jsonObject,  String auth) {
        Gson gson = new Gson();
        try {
            AccountBean accountBean = gson.fromJson(jsonObject.get("account").toString(),
                    AccountBean.class);
            accountBean.setToken(jsonObject.optString("token"));
            accountBean.setAuthCode(auth);

            saveLoginAccountInfo(context.getApplicationContext(), accountBean);

            // With an active login and no logout flag, the result goes to onLoginComplete like a
            // normal login. Otherwise it goes to onSwitchComplete, using SWITCH_LOGIN_SUCCESS or
            // the channel-info status.
            if (IZTLibBase.getInstance().isLogined() && !ZTSharedPrefs.getBoolean(context.getApplicationContext(), "giant_user_is_logout")) {
                GiantSDKLog.getInstance().d(" onAutoLoginSuccess  4 ");

                if (jsonObject.has("channel_info")) {
                    accountBean.setChannel_info(jsonObject.getJSONObject("channel_info"));
                    GiantSdkApi.getInstance().onLoginComplete(invocation,context, GiantSdkApi.GiantApiStatus.LOGIN_SWITCH_CHANNEL_INFO, accountBean);
                } else {
                    GiantSdkApi.getInstance().onLoginComplete(invocation,context, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, accountBean);
                }
            } else {
                if (jsonObject.has("channel_info")) {
                    accountBean.setChannel_info(jsonObject.getJSONObject("channel_info"));
                    GiantSdkApi.getInstance().onSwitchComplete(context, GiantSdkApi.GiantApiStatus.LOGIN_SWITCH_CHANNEL_INFO, accountBean);
                } else {
                    GiantSdkApi.getInstance().onSwitchComplete(context, GiantSdkApi.GiantApiStatus.SWITCH_LOGIN_SUCCESS, accountBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存登录账户信息
     */
    public static void saveLoginAccountInfo(Context context, AccountBean accountBean) {
        ContentValues cv = new ContentValues();
        cv.put("uid", accountBean.getUid());
        cv.put("viewName", accountBean.getView_name());
        cv.put("mobile", accountBean.getMobile());
        cv.put("account", accountBean.getAccount());
        // authCode is added only when non-empty; otherwise the ContentValues carry no authCode key
        // at all.
        if (!TextUtils.isEmpty(accountBean.getAuthCode())) {
            cv.put("authCode", accountBean.getAuthCode());
        }
        cv.put("loginType", accountBean.getType());

        // Order: insert or update the database row, mirror the database to the account file,
        // update preferences, then mark the user as not logged out.
        DBManager.getInstance(context).insterOrUpdate(cv, accountBean);
        GiantAccountUtil.readDBDateToFile(context);
        saveAccountIntoSP(context, accountBean);
        ZTSharedPrefs.putPair(context,"giant_user_is_logout", false);
    }


    /**
     * Returns true when the last accepted click was under 800 ms ago. Rejected clicks do not move
     * lastClickTime. Example: accepted at 1000, a tap at 1500 is rejected (500), and a tap at 1850
     * is accepted (850). A difference of zero or less counts as a normal click.
     */
    public static boolean isFastDoubleClick() {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            GLog.d("主人，慢点儿敲......");
            flag = true;
        } else {

            lastClickTime = time;
        }
        return flag;
    }

    /**
     * 判断本地是否已经有登录过的账号
     */
    public static int getAccountCount(Activity mActivity) {
        // Counts every stored account row; a null activity gives 0 without touching the database.
        int totalcount = 0;
        if (mActivity != null) {
            DBManager db = DBManager.getInstance(mActivity);
            totalcount = db.queryAll().size();
        }
        return totalcount;
    }


    public static void gotoWebviewAc(Activity activity, String account, int type, String authCode,GiantInvocation mInvocation, String... params) {
        Intent mIntent = new Intent(activity, GiantWebViewActivity.class);
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_ACCOUNT, account);
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_TYPE, type);
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_AUTHCODE, authCode);
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_CLIENTINFO, GiantRequest.getClientInfo());
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_GAMEID, IZTLibBase.getUserInfo().get("game_id"));
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_ISLANDSCAPE, IZTLibBase.getInstance().isLandscape());
        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_UID, ZTSharedPrefs.getString(activity,GiantConsts.UserInfo.GIANT_USER_UID));

        // If user info has no config.login_button_list, the default "0|1|2" is used.
        String loginButtonList =IZTLibBase.getUserInfo().get("config.login_button_list") ==null ? "0|1|2"
                :  IZTLibBase.getUserInfo().get("config.login_button_list");

        mIntent.putExtra(GiantConsts.WebViewUrl.WEB_LOGIN_TYPE, loginButtonList);

        mIntent.putExtra("giant_invocation_info",mInvocation);

        // Only the first vararg is read, as the phone number; extra arguments are ignored.
        if (params != null && params.length > 0) {
            String phoneNum = params[0];
            mIntent.putExtra(GiantConsts.WebViewUrl.WEB_PHONENUM, phoneNum);
        }


        activity.startActivity(mIntent);
        // Zero animation resources, so the web-view screen opens without a transition.
        activity.overridePendingTransition(0, 0);
    }


    /**
     * 当前账户信息
     */
    public static void saveAccountIntoSP(Context context, AccountBean accountBean) {
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_UID, accountBean.getUid());
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_LEVEL, accountBean.getType());
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_VIEW_NAME, accountBean.getView_name());
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_MOBILE, accountBean.getMobile());
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_ACCOUNT, accountBean.getAccount());
    }


    /**
     * 退出 登录失败  把当前账号信息清空
     */
    public static void saveAccountIntoSPNull(Context context) {

        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_UID, "");
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_LEVEL, -1);
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_VIEW_NAME, "");
        ZTSharedPrefs.putPair(context,GiantConsts.UserInfo.GIANT_USER_MOBILE, "");
    }



    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }


    /**
     * Looks up the resource by name in the app's own package; getIdentifier returns 0 when the
     * name does not exist.
     */
    public static int getStyleableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
    }

    public static int getAttrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }


    /**
     * Names of 5 or more characters keep the first three and last two characters around "****".
     * Example: "abcdefg" gives "abc****fg" followed by the fixed message. Shorter names are
     * prepended whole, and an empty name leaves the message alone.
     */
    public static String getVerificationInfo(String viewName){
        String info = "登录已超时，请重新验证";
        if(!TextUtils.isEmpty(viewName)){
            if(viewName.length() >= 5){
                info = "账号：" + viewName.substring(0,3) + "****" + viewName.substring(viewName.length() - 2)+info;
            }else{
                info = viewName + info;
            }
        }

        return info;
    }


    /**
     * Uses the same masking as getVerificationInfo but returns only the masked text. Empty or null
     * input gives a fixed default-account label.
     */
    public static String getFormatString(String format){
        StringBuilder showtext = new StringBuilder();
        if(!TextUtils.isEmpty(format)){
            if(format.length() >= 5){
                showtext.append(format.substring(0,3)).append("****").append(format.substring(format.length() - 2));
            }else{
                showtext.append(format);
            }
        }else{
            showtext.append("默认账号");
        }

        return showtext.toString();
    }

}
