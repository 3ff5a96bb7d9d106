/*
 * Logging helper that writes to the Android log under the tag "giant". It writes only while a
 * shared-preference boolean is true. That flag's key is the host app's package name, or "log_all"
 * when no context is available yet. setLogLevel flips the flag when it is given one exact code
 * string, so logging can be switched on and off at runtime.
 */
package com.evvenia.gup.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.utils.ToastUtils;

public class GLog {
    private static String LOG_ALL = "log_all";

    /**
     * The key depends on whether IZTLibBase is ready, so a flag stored under "log_all" before the
     * context exists is not the one read afterwards.
     */
    public static String getLogAll() {
        if (null != IZTLibBase.getInstance() && null != IZTLibBase.getInstance().getContext()) {
            return IZTLibBase.getInstance().getContext().getPackageName();
        }
        return LOG_ALL;
    }

    /**
     * Each one-argument overload passes a fixed placeholder method name to its two-argument form.
     */
    public static void d(String message) {
        d("unkonw_method", message);
    }

    public static void w(String message) {
        w("unkonw_method", message);
    }

    public static void i(String message) {
        i("unkonw_method", message);
    }

    public static void e(String message) {
        e("unkonw_method", message);
    }

    public static void d(String method, String message) {
        try {
            // The flag is re-read on every call. Any exception, such as a missing instance or
            // context, is printed and swallowed, so logging never throws into the caller.
            if (ZTSharedPrefs.getBoolean(IZTLibBase.getInstance().getContext(), getLogAll()))
                Log.d("giant", "Method_Log【" + method + "】-- " + message + " 线程id：" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String method, String message) {
        try {
            if (ZTSharedPrefs.getBoolean(IZTLibBase.getInstance().getContext(), getLogAll()))
                Log.w("giant", "Method_Log【" + method + "】-- " + message + " 线程id：" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String method, String message) {
        try {
            if (ZTSharedPrefs.getBoolean(IZTLibBase.getInstance().getContext(), getLogAll()))
                Log.i("giant", "Method_Log【" + method + "】-- " + message + " 线程id：" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(String method, String message) {
        try {
            if (ZTSharedPrefs.getBoolean(IZTLibBase.getInstance().getContext(), getLogAll()))
                Log.e("giant", "Method_Log【" + method + "】-- " + message + " 线程id：" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context 上下文
     * code 口令
     * 设置打印日志的登记
     */
    public static void setLogLevel(Context context, String code) {
        try {
            // Only this exact code toggles logging. Any other value, including null or empty, does
            // nothing.
            if (!TextUtils.isEmpty(code) && code.equals("12345678900")) {
                boolean isOn = ZTSharedPrefs.getBoolean(context, getLogAll());
                // Stores the opposite of the current value, for example false becomes true, so
                // each valid call flips logging.
                ZTSharedPrefs.putPair(context, getLogAll(), isOn ? false : true);
                // The toast shows the new state, not the old one.
                ToastUtils.showToast(context, "Log level " + (isOn ? false : true), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
