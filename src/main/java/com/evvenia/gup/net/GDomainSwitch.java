/*
 * Chooses the base URL for login and channel requests, using an IP from ZTDomainSwitch in place of
 * the fixed host when one is returned. Each getter records the host it resolved in the static
 * NOW_HOST_FLAG. ResponseCallback reads that flag after a network failure to report the host to
 * ZTDomainSwitch, and the hostname verifier in RetrofitManager reads it to check certificates on
 * IP connections. The flag holds only the most recently resolved host.
 */
package com.evvenia.gup.net;

import android.text.TextUtils;

import com.evvenia.gup.utils.GLog;
import com.quadania.mobileappsdk.sdk.ipswitch.ZTDomainSwitch;

public class GDomainSwitch {
    public static String GIANT_URL_LOGIN = "https://passport-api.sdk.example/v2/";          //登录请求标志
    public static String GIANT_HOST_EVVENIA_LOGIN = "passport-api.sdk.example";//登录请求域名
    private static String GIANT_URL_CHANNEL_LOGIN = "https://channel.sdk.example/service/v2/login/";          //channel请求标志
    public static String GIANT_HOST_EVVENIA_CHANNEL = "channel.sdk.example"; //channel请求域名
    /**
     * Starts empty, so until a getter runs the hostname verifier falls back to the login host.
     */
    public static String NOW_HOST_FLAG = "";                   //当前请求标志
    private static String HTTPS = "https://";
    private static String V2 = "/v2/";
    private static String V2Login = "/service/v2/login/";

    private GDomainSwitch() {
    }

    /**
     * 单例 获取GDomainSwitch
     *
     * @return
     */
    public static GDomainSwitch getInstance() {
        return GDomainSwitch.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static GDomainSwitch INSTANCE = new GDomainSwitch();
    }


    //ip轮训开关
    private boolean openIpSwitch = true;


    /**
     * 获取 login的域名
     *
     * @return
     */
    public String getGLoginHost() {
        String returnString = GIANT_URL_LOGIN;
        try {
            String ip = ZTDomainSwitch.getInstance().getRequestIP(GIANT_HOST_EVVENIA_LOGIN);
            // Set whenever the lookup returns, even with an empty IP, so a failure on the plain
            // domain URL still reports this host.
            NOW_HOST_FLAG = GIANT_HOST_EVVENIA_LOGIN;
            GLog.d("get ip from  list： " + ip);
            if (!TextUtils.isEmpty(ip)) {
                returnString = HTTPS + ip + V2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * 获取 GChannel的域名
     *
     * @return
     */
    public String getGChannelHost() {
        String returnString = GIANT_URL_CHANNEL_LOGIN;
        try {
            String ip = ZTDomainSwitch.getInstance().getRequestIP(GIANT_HOST_EVVENIA_CHANNEL);
            NOW_HOST_FLAG = GIANT_HOST_EVVENIA_CHANNEL;
            GLog.d("get ip from  list： " + ip);
            if (!TextUtils.isEmpty(ip)) {
                returnString = HTTPS + ip + V2Login;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }
}
