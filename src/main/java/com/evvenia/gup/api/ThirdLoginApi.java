/*
 * Builds the form for a third-party login request and posts it to the server with the common
 * request headers, handing the response to the caller's callback.
 */
package com.evvenia.gup.api;

import android.text.TextUtils;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import okhttp3.ResponseBody;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginApi {
    public static void thirdLogin(int actionId,String loginData, ResponseCallback<ResponseBody> mResponseCallback) {
        // map the share platform action id to the server's login type
        String type="";
        // Converts share-platform action ids to server login types: 1 becomes "4" and 4 becomes
        // "3", while any other id sends an empty type.
        if (1 == actionId) {
            type="4";
        }else if (4 == actionId){
            type="3";
        }
        Map<String, Object> map = new HashMap<>();
        // The concatenation always yields text, so a null platform becomes "null" and still passes
        // the empty check.
        String channel_id = "" + IZTLibBase.getInstance().getPlatform();
        if (!TextUtils.isEmpty(channel_id)) {
            map.put("channel_id", channel_id);
        }
        String ad_id = IZTLibBase.getUserInfo().get("config.ad_id");
        if (!TextUtils.isEmpty(ad_id)) {
            map.put("ad_id", ad_id);
        }
        // Every request is flagged as a channel login and carries the platform login data
        // unchanged.
        map.put("channel_login", "1");
        map.put("type", type);
        map.put("login_data", loginData);
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_THIRDLOGIN, map, GiantRequest.requestHeader(null), mResponseCallback);
    }

}
