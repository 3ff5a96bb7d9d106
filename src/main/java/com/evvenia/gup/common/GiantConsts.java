/*
 * Groups string keys, server request paths, web page addresses and result codes used across the
 * SDK, split into nested classes by purpose.
 */
package com.evvenia.gup.common;

/**
 * 类说明：一些常量定义
 */

public class GiantConsts {

    public static final String GIANT_VISITOR_LOGIN_INFO = "giant_visitor_login_info";   // 保存游客登录的信息
    public static final String GIANT_USER_LOGIN_WAYS = "giant_user_login_ways";
    public static final String GIANT_USER_IS_LOGOUT = "giant_user_is_logout";

    // 巨人用户信息
    public static class UserInfo {
        /**
         * These fields are public static but not final, so any code can reassign them at run time
         * and every reader then sees the new value.
         */
        public static String GIANT_USER_UID = "giant_user_uid";
        public static String GIANT_USER_ACCOUNT = "giant_user_account";
        public static String GIANT_USER_VIEW_NAME = "giant_user_view_name";
        public static String GIANT_USER_LEVEL = "giant_user_level";
        public static String GIANT_USER_MOBILE = "giant_user_mobile";
    }


    // 短信验证码类型说明
    public static class SmsType {
        /**
         * The lowercase hyphenated text values are the SMS captcha types, not the field names.
         */
        public static String GIANT_SMS_REGISTER = "register";            // 注册
        public static String GIANT_SMS_RESET_PASSWORD = "reset-password";   // 重设密码
        public static String GIANT_SMS_BIND_MOBILE = "bind-mobile";         // 绑定短信
    }

    /**
     * Shares the reset-password value with SmsType, so a check by value cannot tell which class a
     * type came from.
     */
    public static class SmsTypePhone {
        public static String GIANT_SMS_RESET_PASSWORD = "reset-password";   // 重设密码
        public static String GIANT_SMS_CHANGE_MOBILE = "change-mobile";   //修改手机号

    }

    public static class Url {
        /**
         * Each path below concatenates BASE_URL once, while the class initialises in declaration
         * order, so assigning BASE_URL later changes none of them, and it has to stay declared
         * above them.
         */
        private static String BASE_URL = "";

        public static String REQ_URL_POST_AUTH = BASE_URL + "quadania/auth/auth";                 // 认证接口
        public static String REQ_URL_POST_LOGIN = BASE_URL + "quadania/auth/login";                   // 登录
        public static String REQ_URL_POST_MOBILEREGISTER = BASE_URL + "quadania/auth/mobile-register";                 // 手机注册
        public static String REQ_URL_POST_QUERY_ACCOUNT = BASE_URL + "quadania/users";                                // 查询用户,判断是否存在
        /**
         * The {:uid} token stays literally in this string; nothing in this class replaces it with
         * a user id.
         */
        public static String REQ_URL_POST_BINDMOBILE = BASE_URL + "quadania/users/{:uid}/mobile-bindings";            // 绑定手机
        /**
         * Unlike the user and auth paths, the two captcha paths have no quadania prefix.
         */
        public static String REQ_URL_POST_SMS_CAPTCHA = BASE_URL + "sms-captchas";                                  // 获取短信验证码  --公版
        public static String REQ_URL_POST_MOBILE_SMS_CAPTCHA = BASE_URL + "quadania/users/{:uid}/sms-captchas";       // 获取短信验证码  --申请换绑定
        public static String REQ_URL_POST_GUEST_LOGIN = BASE_URL + "quadania/auth/guest";                            // 游客登录
        public static String REQ_URL_POST_THIRDLOGIN = BASE_URL + "quadania/auth/third-login";                        // 第三方登录
        public static String REQ_URL_POST_MOBILE_KEYS = BASE_URL+"quadania/users/{:uid}/change-mobile-keys";
        public static String REQ_URL_POST_MOBILE_CHANGES = BASE_URL+"quadania/users/{:uid}/mobile-changes";
        public static String REQ_URL_POST_BIND_GINAT_ACCOUNT = BASE_URL+"quadania/users/{:uid}/name-bindings";
        public static String REQ_URL_POST_IMAGE_CAPTCHAS = BASE_URL+"image-captchas";
        public static String REQ_URL_POST_REAUTH = BASE_URL+"quadania/auth/re-auth";

    }

    public static class WebViewUrl {
        public static String URL_LICENSE = "http://help.example/license.html";
        /**
         * Ends with account= and an empty value, so appending an account name completes the query.
         */
        public static String URL_FORGET_PASSWORD = "https://help.example/index.php?r=account2/reset_pwd&account=";
        /**
         * A relative path with no scheme or host, unlike the two full addresses above.
         */
        public static String URL_IDCADE_AUTHENTICATION = "user-manage/idcard.html";
        /**
         * The only final field in this class; the web_ keys below can be reassigned.
         */
        public static final String GIANT_INVACATION_INFO = "giant_invocation_info";

        public static String WEB_TYPE = "web_type";
        public static String WEB_ACCOUNT = "web_account";
        public static String WEB_AUTHCODE = "web_authcode";
        public static String WEB_CLIENTINFO = "web_clientinfo";
        public static String WEB_GAMEID = "web_gameid";
        public static String WEB_ISLANDSCAPE = "web_islandscape";
        public static String WEB_UID = "web_uid";
        public static String WEB_PHONENUM = "web_phonenum";
        public static String WEB_LOGIN_TYPE="web_login_type";
    }



    /**
     * Distinct result codes 1 to 3; keeping them unique stops one outcome from being read as
     * another.
     */
    public static final int RESULT_CODE_FINISH= 1;  // 页面关闭回调
    public static final int RESULT_CODE_WEBVIEW = 2;
    public static final int RESULT_CODE_USERENTER = 3; // 进入游戏


}
