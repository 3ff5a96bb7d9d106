/*
 * Builds the headers and web-view cookies that identify the device, the game and the session to
 * the login backend. requestHeader puts a hand-built client-info JSON string, Accept, the game id,
 * an optional Host entry, the auth value and, for INTERFACE calls, an X-API flag into one map. The
 * two cookie methods first clear the CookieManager and then write the same identifiers as cookies
 * on one fixed host. getClientInfo returns the shorter client-info JSON without memory figures,
 * which GiantUtil passes to the web-view activity.
 */
package com.evvenia.gup.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.evvenia.gup.ZTLibGiant;
import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.net.GDomainSwitch;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.sdk.ipswitch.ZTDomainSwitch;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiantRequest {
    public static int CHANNEL_LOGIN = 1;
    /**
     * Android release string, read once in the static block and reused as the os_version suffix in
     * every client-info JSON this class builds.
     */
    private static String MOBILE_TYPE ;

    static{
        MOBILE_TYPE = Build.VERSION.RELEASE;
    }

    /**
     *
     * 接口调用 X-API ；   窗口调用 不传
     * @param auth 不传null
     */
    public static Map<String, Object> requestHeader(GiantInvocation invocation, String auth) {

        Map<String, Object> headsMap = new HashMap<>();

        String SDK_BUILD = ZTLibGiant.getInstance().getChannelSDKVersion();
        String DEVICE_MEMORY = ZTDeviceUtil.getTotalMemoryFormat(IZTLibBase.getInstance().getContext()); //设备总内存
        String STORAGE_MEMORY = ZTDeviceUtil.getAvailableInternalStorgeSize(); //设备当前可用存储空间
        String SD_STORAGE_MEMORY = ZTDeviceUtil.getAvailableExternalStorgeSize();
        // The JSON is built by string concatenation, not by a JSON library. Only the model name
        // goes through a character filter first (getDeviceType). This variant alone adds the
        // memory and storage figures; the cookie and getClientInfo variants leave them out.
        String CLINET_INFO = "{\"sdk_version\" : \"" + SDK_BUILD + "\","
                + " \"device_udid\" : \"" + getDeviceUid() + "\","
                + "  \"os_version\" : \"android/" + MOBILE_TYPE + "\","
                + "  \"device_type\" : \"" + getDeviceType() + "\","
                + "\"mac\":\"" + ZTDeviceInfo.getInstance().getAppMac() + "\","
                + " \"device_memory\" : \"" + DEVICE_MEMORY + "\","
                + " \"storage_memory\" : \"" + STORAGE_MEMORY + "\","
                + " \"sd_storage_memory\" : \"" + SD_STORAGE_MEMORY + "\""
                + "}";

        headsMap.put("X-Client-Info", CLINET_INFO);
        headsMap.put("Accept", "application/json");

        String gameId ;
        // Prefers game_id from the in-memory user info. If that map is null or the entry is empty,
        // it falls back to the value saved in shared preferences under the same key, which may
        // also be empty.
        if(IZTLibBase.getUserInfo() !=null && !TextUtils.isEmpty(IZTLibBase.getUserInfo().get("game_id") ) ){
            gameId = IZTLibBase.getUserInfo().get("game_id");
        }else{
            Log.e("giant","getUserinfo null or gameId null from share");
            gameId = ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(),"game_id");
        }

        Log.d("giant","gameId = " + gameId );
        headsMap.put("X-GAME-ID", gameId);

        //DNS主机头
        if(!TextUtils.isEmpty(ZTDomainSwitch.getInstance().getRequestIP(GDomainSwitch.GIANT_HOST_EVVENIA_LOGIN))){
            headsMap.put("Host", GDomainSwitch.GIANT_HOST_EVVENIA_LOGIN);
        }

        // Callers pass null when they have no auth; null or empty leaves the Authentication header
        // out entirely.
        if(!TextUtils.isEmpty(auth)){
            headsMap.put("Authentication", auth);
        }

        // The X-API value is the Integer 1, not a string, which is why the map holds Object
        // values. UI invocations never get this entry.
        if(invocation.equals(GiantInvocation.INTERFACE)){
            headsMap.put("X-API",1);
        }

        return headsMap;
    }

    /**
     * UI 调用
     */
    public static Map<String, Object> requestHeader(String auth) {

       // UI-window overload: it delegates with GiantInvocation.UI, so the result never has X-API.
       return requestHeader(GiantInvocation.UI,auth);
    }


    /**
     * Clears every cookie before writing, so earlier session cookies are gone even if a later step
     * fails. Any exception, including one from reading user info, is printed and swallowed, which
     * can leave the cookie store cleared but only partly written.
     */
    public static void getWebRequestHeader(CookieManager cookieManager, String auth){

        ///网页登录时使用
        try{
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String SDK_BUILD = ZTLibGiant.getInstance().getChannelSDKVersion();
            String CLINET_INFO = "{\"sdk_version\" : \"" + SDK_BUILD + "\","
                    + " \"device_udid\" : \"" + getDeviceUid() + "\","
                    + "  \"os_version\" : \"android/" + MOBILE_TYPE + "\","
                    + "  \"device_type\" : \"" + getDeviceType() + "\","
                    + "\"mac\":\"" + ZTDeviceInfo.getInstance().getAppMac() + "\""
                    + "}";

            cookieManager.setCookie("passport-api.sdk.example", "X-Client-Info=" + CLINET_INFO);
            cookieManager.setCookie("passport-api.sdk.example", "X-GAME-ID=" + IZTLibBase.getUserInfo().get("game_id"));
            cookieManager.setCookie("passport-api.sdk.example", "Authentication=" + auth);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same clear-then-write sequence as getWebRequestHeader, but the client info and game id come
     * from the caller instead of being computed here.
     */
    public static void setWebRequestHeader(CookieManager cookieManager,String head ,String gameId, String auth){
        try{
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.setCookie("passport-api.sdk.example", "X-Client-Info=" + head);
            cookieManager.setCookie("passport-api.sdk.example", "X-GAME-ID=" + gameId);
            cookieManager.setCookie("passport-api.sdk.example", "Authentication=" + auth);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getClientInfo(){
        String SDK_BUILD = ZTLibGiant.getInstance().getChannelSDKVersion();
        return "{\"sdk_version\" : \"" + SDK_BUILD + "\","
                + " \"device_udid\" : \"" + getDeviceUid() + "\","
                + "  \"os_version\" : \"android/" + MOBILE_TYPE + "\","
                + "  \"device_type\" : \"" + getDeviceType() + "\","
                + "\"mac\":\"" + ZTDeviceInfo.getInstance().getAppMac() + "\""
                + "}";
    }

    /**
     * Starts from a fallback of fifteen zeros, which is returned when there is no context or when
     * GiantUtil.getDeviceId throws.
     */
    private static String getDeviceUid() {
        String DEVICE_UID = "000000000000000";
        try {
            Context context = IZTLibBase.getInstance().getContext();
            if (context != null) {
                DEVICE_UID = GiantUtil.getDeviceId(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEVICE_UID;
    }

    private static String getDeviceType() {
        String MOBILE_MODEL = Build.MODEL;//设备型号
        try {
            if (TextUtils.isEmpty(MOBILE_MODEL)) {
                MOBILE_MODEL = "";
            } else {
                String regEx = "[^a-zA-Z0-9_\\u4e00-\\u9fa5\\s]"; // 要过滤掉的字符
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(MOBILE_MODEL);
                // 将输入的字符串中符合过滤条件的字符去掉
                MOBILE_MODEL = m.replaceAll("").trim();
                StringBuilder mobileType = new StringBuilder();
                for (int i = 0; i < MOBILE_MODEL.length(); i++) {
                    char c = MOBILE_MODEL.charAt(i);
                    // The range 32 to 126 is printable ASCII. The ideographs the filter keeps fall
                    // outside it, so they are escaped.
                    if (c > 31 && c < 127) {
                        mobileType.append(c);
                    } else {
                        mobileType.append(String.format("\\u%04x", (int) c));
                    }
                }
                MOBILE_MODEL = mobileType.toString();
            }
            return MOBILE_MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            try{
                // Any failure in filtering gives an empty device type, not an exception.
                return "";
            }catch(Exception e2){
                e.printStackTrace();
            }
        }

        return "";
    }

}
