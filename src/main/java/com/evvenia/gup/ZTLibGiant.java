/*
 * Adapts a generic channel base class to the Giant SDK: most hooks call the base implementation
 * and then forward to the GiantSdkApi singleton. The password login, scan-code login and
 * account-switch paths store the chosen login way in shared preferences under
 * giant_user_login_ways and check network connectivity before calling the SDK. Payment reads its
 * fields from the pay info's JSON extra and reports failures through sendMessage on the pay
 * channel. The static sendGiantMessage posts a code and optional error text on the login channel,
 * and login user info is read from the base class's user info map.
 */
package com.evvenia.gup;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.evvenia.gup.api.GiantSdkApi;
import com.evvenia.gup.payment.bean.GiantPayReq;
import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.utils.GLog;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.sdk.GiantUserInfo;
import com.quadania.mobileappsdk.utils.NetworkUtils;
import com.quadania.mobileappsdk.utils.PermissionUtils;
import com.quadania.mobileappsdk.utils.helper.PermissionHelper;

import java.math.BigInteger;
import java.util.Map;

import org.json.JSONObject;

/**
 *  联运巨人
 */

public class ZTLibGiant extends IZTLibBase {

    /**
     * Channel ids above one billion collapse to 1, and all others are returned as parsed. For
     * example, "1500000000" compares as 1 against the limit and yields 1, while "205" compares as
     * -1 and yields 205. Because parseInt is reached only for values of at most one billion, a
     * non-negative id stays within int range.
     */
    @Override
    public int getPlatform() {
        // 当配置表 channel_id 值大于10亿时，返回 1
        BigInteger channelId = new BigInteger(getUserInfo().get("config.channel_id"));
        BigInteger limit = BigInteger.valueOf(1000000000);
        int compare = channelId.compareTo(limit);
        if (compare != 1) {
            return Integer.parseInt(getUserInfo().get("config.channel_id"));
        }
        return 1;
    }

    @Override
    public String getAdapter() {
        return "quadania3";
    }

    @Override
    public String getChannelSDKVersion() {
        return "1.1.2_2018072615";
    }

    /**
     * The log-all flag is written to shared preferences only in debug mode, and it is written
     * before GiantSdkApi.onCreate runs; the share SDK is initialised last with the same activity.
     */
    @Override
    public void initQuadaNia(String userId, String userToken, boolean isLandscape, IZTListener iztListener) {
        super.initQuadaNia(userId, userToken, isLandscape, iztListener);
        // 设置打印sdk所有的日志
        if (getInstance().getDebugMode()) {
            ZTSharedPrefs.putPair(mActivity, GLog.getLogAll(), true);
        }
        GiantSdkApi.getInstance().onCreate(mActivity);
        // 初始化分享 SDK
        MShareSDK.initSdk(mActivity);
    }

    /**
     * The isSwitch flag is passed on as the SDK's auto-login flag after the login way has been
     * stored in preferences.
     */
    @Override
    public void loginQuadaNia(String userId, String userToken, boolean isSwitch) {
        super.loginQuadaNia(userId, userToken, isSwitch);
        GLog.w("loginQuadaNia", "开始登录 - isAutoLogin : " + isSwitch);
        // 设置登录方式 giantLoginWays
        ZTSharedPrefs.putPair(mActivity, "giant_user_login_ways", ZTConsts.QUADANIA_LOGIN);
        login(isSwitch);
    }

    /**
     * Uses the scan-code login way and never requests auto-login.
     */
    @Override
    public void scanCodeLogin() {
        GLog.w("scanCodeLogin", "开始扫码登录");
        ZTSharedPrefs.putPair(mActivity, "giant_user_login_ways", ZTConsts.QUADANIA_SCANCODE_LOGIN);
        login(false);
    }

    /**
     * Switching does nothing, not even the network check, unless the base reports a login and the
     * giant_user_is_logout preference is false.
     */
    @Override
    public void switchAccountQuadaNia() {
        super.switchAccountQuadaNia();
        boolean isLogined = getInstance().isLogined();
        boolean isLogouted = ZTSharedPrefs.getBoolean(mActivity, "giant_user_is_logout");
        if (!isLogined || isLogouted) {
            return;
        }
        // 设置登录方式 giantLoginWays
        ZTSharedPrefs.putPair(mActivity, "giant_user_login_ways", ZTConsts.QUADANIA_LOGIN);
        switchAccount();
    }

    /**
     * Every field except subject and paypeople is required: getString and getInt throw when a key
     * is missing, which skips doPay and sends a pay message with errcode -1. viewtype is read as a
     * number and turned into text, so a JSON value 1 becomes "1". The fourth request argument is
     * always null. An exception thrown by doPay itself is caught in the same way.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void postPayQuadaNia() {
        ZTPayInfo quadaNiaPayInfo = getPayInfo();
        try {
            JSONObject extraJson = quadaNiaPayInfo.getJsonExtra();
            String appid = extraJson.getString("appid");
            String paypid = extraJson.getString("pid");
            String timestamp = extraJson.getString("timestamp");
            String notify = extraJson.getString("notify");
            String uid = extraJson.getString("uid");
            String fee = extraJson.getString("fee");
            String order3id = extraJson.getString("order3rd");
            String viewtype = extraJson.getInt("viewtype") + "";
            String payVersion = extraJson.getString("v");
            String sign = extraJson.getString("sign");
            GiantPayReq payReq = new GiantPayReq(appid, paypid, timestamp, null, notify, uid, fee, order3id, viewtype,
                    payVersion, sign);
            if (extraJson.has("subject")) {
                payReq.setSubject(extraJson.getString("subject"));
            }
            if (extraJson.has("paypeople")) {
                payReq.setPaypeople(extraJson.getString("paypeople"));
            }
            GiantSdkApi.getInstance().doPay(payReq);
        } catch (Exception e) {
            e.printStackTrace();
            GLog.e("ZTLibGiant-postPayQuadaNia", "exception : " + e.toString());
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            sendMessage(ZTConsts.QUADANIA_PAY, msg);
        }
    }

    /**
     * These lifecycle hooks run the base class first and then the matching GiantSdkApi call.
     */
    @Override
    public void onResumeQuadaNia() {
        super.onResumeQuadaNia();
        GiantSdkApi.getInstance().onResume();
    }

    @Override
    public void onPauseQuadaNia() {
        super.onPauseQuadaNia();
        GiantSdkApi.getInstance().onPause();
    }

    @Override
    public void destroyQuadaNia() {
        super.destroyQuadaNia();
        GiantSdkApi.getInstance().onDestroy();
    }

    @Override
    public void quitQuadaNia() {
        super.quitQuadaNia();
        GiantSdkApi.getInstance().doQuit();
    }

    @Override
    public void logoutQuadania() {
        super.logoutQuadania();
        GiantSdkApi.getInstance().doLogout();
    }

    @Override
    public void enterCenterQuadaNia() {
        super.enterCenterQuadaNia();
        GiantSdkApi.getInstance().doUserCenter();
    }

    /**
     * Capability flags: the game always sees the user center and account switching as available.
     */
    @Override
    public boolean isHasCenterQuadaNia() {
        return true;
    }

    @Override
    public boolean isHasSwitchAccountQuadaNia() {
        return true;
    }

    /**
     * Showing and hiding the toolbar map to the SDK's floating window with true and false.
     */
    @Override
    public void toolBarQuadaNia() {
        super.toolBarQuadaNia();
        GiantSdkApi.getInstance().showOrHideFloating(true);
    }

    @Override
    public void hideToolBar() {
        super.hideToolBar();
        GiantSdkApi.getInstance().showOrHideFloating(false);
    }

    /**
     * The three role hooks only log the extension map when it is present; nothing extra is sent to
     * the SDK here.
     */
    @Override
    public void loginOkQuadaNia(String roleId, String roleName, String lvl, String serverId, String serverName, Map<String, Object> extention) {
        super.loginOkQuadaNia(roleId, roleName, lvl, serverId, serverName, extention);
        if (extention != null) {
            GLog.d("loginOkQuadaNia  map = " + extention.toString());
        }
    }

    @Override
    public void createRoleQuadaNia(String roleId, String roleName, String lvl, String serverId, String serverName, Map<String, Object> extention) {
        super.createRoleQuadaNia(roleId, roleName, lvl, serverId, serverName, extention);
        if (extention != null) {
            GLog.d("createRoleQuadaNia  map = " + extention.toString());
        }
    }

    @Override
    public void roleLevelUpQuadaNia(String roleId, String roleName, String serverId, String serverName, String oldLevel, Map<String, Object> extention) {
        super.roleLevelUpQuadaNia(roleId, roleName, serverId, serverName, oldLevel, extention);
        if (extention != null) {
            GLog.d("roleLevelUpQuadaNia  map = " + extention.toString());
        }
    }

    /**
     * Without a network connection the user sees a toast with code 20007 and no login starts; no
     * message is sent to the listener in that case.
     */
    private void login(boolean isAutoLogin) {
        if (!NetworkUtils.isConnected()) {
            ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网络异常，请稍后重试(20007)");
            return;
        }
        GiantSdkApi.getInstance().doLogin(isAutoLogin);
    }

    private void switchAccount() {
        if (!NetworkUtils.isConnected()) {
            ZTGiantCommonUtils.ZTToast.showShort(mActivity, "网络异常，请稍后重试(20007)");
            return;
        }
        GiantSdkApi.getInstance().doSwitch();
    }

    // 发送巨人回调信息
    public static void sendGiantMessage(int code, String errorDesc) {
        // The error entry is added only for non-empty text, and the message always goes out on the
        // login channel, whatever the code.
        ZTMessage ztMessage = new ZTMessage();
        ztMessage.errcode = code;
        if (!TextUtils.isEmpty(errorDesc)) {
            ztMessage.put("error", errorDesc);
        }
        ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_LOGIN, ztMessage);
    }


    // 登录成功后的用户信息
    @Override
    public GiantUserInfo getLoginUserInfo() {
        // When no user is logged in, the returned object is left empty. An exception while filling
        // it is printed, and the partly filled object is still returned. The channel comes from
        // getPlatform, so a large channel id shows up as 1.
        GiantUserInfo mGiantUserInfo = new GiantUserInfo();
        if (isLogined()) {
            try {
                mGiantUserInfo.setAccid(getUserInfo().get("accid"));
                mGiantUserInfo.setChannel(getPlatform());
                mGiantUserInfo.setSign(getUserInfo().get("sign"));
                mGiantUserInfo.setToken(getUserInfo().get("token"));
                mGiantUserInfo.setEntity(getUserInfo().get("entity"));
                mGiantUserInfo.setExtraData(getUserInfo().get("extra_data"));
                mGiantUserInfo.setGaplaySign(getUserInfo().get("gaplaySign"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mGiantUserInfo;
    }

    // 是否有离线登录
    @Override
    public boolean isHasOfflineLogin() {
        // Offline login and real-name auth are both reported as supported and are forwarded to the
        // SDK with the current activity.
        return true;
    }

    @Override
    public void offlineLogin() {
        super.offlineLogin();
        GiantSdkApi.getInstance().offlineLogin(mActivity);
    }

    // 是否有用户实名认证
    @Override
    public boolean isHasRealNameAuth() {
        return true;
    }

    @Override
    public void realNameAuth() {
        super.realNameAuth();
        GiantSdkApi.getInstance().realNameAuth(mActivity);
    }

    /**
     * The same SDK login is called whether the permission is already held, granted or denied, so
     * the request only shows a prompt and never blocks login. When both groups are already
     * granted, the call is made at once.
     */
    @Override
    public void login(int mType, final Map<String, String> param) {
        super.login(mType, param);
        if (!PermissionUtils.isGranted("android.permission-group.STORAGE", "android.permission-group.PHONE")) {
            PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    Log.d("login", "onGranted");
                    GiantSdkApi.getInstance().login(mType, param);
                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied() {
                    Log.e("login", "onDenied");
                    GiantSdkApi.getInstance().login(mType, param);
                }
            });
        }else {
            GiantSdkApi.getInstance().login(mType, param);
        }
    }

    // 获取巨人账号列表
    @Override
    public String getGaAccountList() {
        return GiantSdkApi.getInstance().getGaAccountList();
    }

    /**
     * Follows the same pattern as login: the code is sent after the permission prompt, whatever
     * its outcome.
     */
    @Override
    public void sendMobileCode(final String mobile, final Map<String, String> param) {
        super.sendMobileCode(mobile, param);
        if (!PermissionUtils.isGranted("android.permission-group.STORAGE", "android.permission-group.PHONE")) {
            PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    Log.d("sendMobileCode", "onGranted");
                    GiantSdkApi.getInstance().sendMobileCode(mobile, param);
                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied() {
                    Log.e("sendMobileCode", "onDenied");
                    GiantSdkApi.getInstance().sendMobileCode(mobile, param);
                }
            });
        }else {
            GiantSdkApi.getInstance().sendMobileCode(mobile, param);
        }
    }

    // 按 uid 删除账号
    public static void deleteAccountByUid(Map<String, String> param) {
        // Only the uid entry of the map is used; a missing key passes null to the SDK.
        GiantSdkApi.getInstance().deleteAccountByUid(param.get("uid"));
    }

    //绑定手机号
    public static void bindPhone(Map<String, String> param) {
        // The param map is ignored.
        GiantSdkApi.getInstance().bindPhone();
    }

    //是否支持绑定手机号
    public static boolean isHasBindPhone() {
        return true;
    }
}
