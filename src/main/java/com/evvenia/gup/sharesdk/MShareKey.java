/*
 * Defines constant string keys for extra share settings: three for a WeChat mini program (id, path
 * and web page) and two for QQ.
 */
package com.evvenia.gup.sharesdk;

/**
 * 封装类 Bundle key
 */

public final class MShareKey {
    //微信小程序
    public static final String WX_MINI_APP_ID = "wx_mini_app_id";
    public static final String WX_MINI_APP_PATH = "wx_mini_app_path";
    public static final String WX_MINI_APP_WEBPAGE = "wx_mini_app_webpage";
    //QQ
    public static final String QQ_APP_NAME = "QQ_APP_NAME";
    public static final String QQ_EXT_INT = "QQ_EXT_INT";
}
