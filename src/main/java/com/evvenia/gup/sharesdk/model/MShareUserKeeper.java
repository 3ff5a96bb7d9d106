/*
 * Saves one third-party login, meaning a user profile plus its token, to the preferences store
 * reached through SPUtil, and rebuilds it later. writeMShareUser writes the profile and token into
 * fixed keys and commits them in one step. readMShareUser reads the same keys into fresh objects.
 * Because the keys are fixed, only one user is kept, and each write overwrites the last. The read
 * and write methods must use the same value type for each key.
 */
package com.evvenia.gup.sharesdk.model;

import android.content.SharedPreferences;

import com.evvenia.gup.sharesdk.tools.utils.SPUtil;

/**
 * 读取/写第三方数据
 */
public class MShareUserKeeper {

    public static final String KEY_TYPE = "type";
    /**
     * 标识符
     */
    public static final String KEY_OPENID = "openid";
    /**
     * 授权后的access token
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * refresh_token续期
     */
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * 过期时间
     */
    public static final String KEY_EXPIRES_IN = "expires_in";
    /**
     * 过期时间设置
     */
    public static final String KEY_EXPIRES_TIME = "expires_time";
    public static final String KEY_ACCESS_TOKEN_JSON = "qq_access_token_json";
    public static final String KEY_WX_ACCESS_TOKEN_JSON = "wx_access_token_json";
    /**
     * 昵称
     */
    public static final String KEY_NICKNAME = "nickName";
    /**
     * 性别
     */
    public static final String KEY_GENDER = "gender";
    /**
     * 该用户头像的网址
     */
    public static final String KEY_HEADER_IMGURL = "headerImgUrl";
    /**
     * 用户所在省份
     */
    public static final String KEY_PROVINCE = "province";
    /**
     * 用户所在城市
     */
    public static final String KEY_CITY = "city";

    // QQ
    /**
     * QQ授权后的access token
     */
    public static final String KEY_QQ_ACCESS_TOKEN = "qq_accessToken";
    /**
     * QQ授权的access_token的有效期
     */
    public static final String KEY_QQ_EXPIRES_IN = "qq_expires_in";
    /**
     * expires_time 保存过期的日期
     */
    public static final String KEY_QQ_EXPIRES_TIME = "qq_expires_time";
    /**
     * QQ用户的ID
     */
    public static final String KEY_QQ_OPENID = "qq_openId";

    /**
     * 存第三方登录授权数据信息
     */
    public static void writeMShareUser(MShareUser mshareUser) {
        // A null user writes nothing, and earlier stored values stay.
        if (mshareUser != null) {
            SharedPreferences.Editor editor = SPUtil.getInstance().getEditor();
            editor.putInt(KEY_TYPE, mshareUser.getType());
            editor.putString(KEY_NICKNAME, mshareUser.getNickName());
            editor.putInt(KEY_GENDER, mshareUser.getGender());
            editor.putString(KEY_HEADER_IMGURL, mshareUser.getHeaderImgUrl());
            editor.putString(KEY_PROVINCE, mshareUser.getProvince());
            editor.putString(KEY_CITY, mshareUser.getCity());
            // The user must carry a token. getToken() is called here with no null check, so a user
            // without a token throws a NullPointerException before anything is committed.
            editor.putString(KEY_OPENID, mshareUser.getToken().getOpenId());
            editor.putString(KEY_ACCESS_TOKEN, mshareUser.getToken().getAccessToken());
            editor.putString(KEY_REFRESH_TOKEN, mshareUser.getToken().getRefreshToken());
            editor.putLong(KEY_EXPIRES_IN, mshareUser.getToken().getExpiresIn());
            // commit applies every put together and writes synchronously on the calling thread, so
            // a read made right after sees the new values.
            editor.commit();
        }
    }

    /**
     * 读取第三方登录授权数据信息
     */
    protected static MShareUser readMShareUser() {
        // Always returns a user with a token attached, even if nothing was ever written. In that
        // case every field holds whatever default SPUtil's getters return for a missing key.
        MShareUser mshareUser = new MShareUser();
        MShareToken mshareToken = new MShareToken();
        mshareUser.setType(SPUtil.getInstance().getInt(KEY_TYPE));
        mshareUser.setNickName(SPUtil.getInstance().getString(KEY_NICKNAME));
        mshareUser.setGender(SPUtil.getInstance().getInt(KEY_GENDER));
        mshareUser.setHeaderImgUrl(SPUtil.getInstance().getString(KEY_HEADER_IMGURL));
        mshareUser.setProvince(SPUtil.getInstance().getString(KEY_PROVINCE));
        mshareUser.setCity(SPUtil.getInstance().getString(KEY_CITY));
        mshareToken.setOpenId(SPUtil.getInstance().getString(KEY_OPENID));
        mshareToken.setAccessToken(SPUtil.getInstance().getString(KEY_ACCESS_TOKEN));
        mshareToken.setRefreshToken(SPUtil.getInstance().getString(KEY_REFRESH_TOKEN));
        // The getter types must match writeMShareUser: int for type and gender, long for
        // expires_in, and String for the rest.
        mshareToken.setExpiresIn(SPUtil.getInstance().getLong(KEY_EXPIRES_IN));
        mshareUser.setToken(mshareToken);
        return mshareUser;
    }

    /**
     * 清空第三方登录授权数据信息
     */
    protected static void clear() {
        SPUtil.getInstance().clearData();
    }

}
