/*
 * Assembles the identity fields sent with each event: a persistent install identifier, app id,
 * advertising id, channel id and a local timestamp. The identifier is resolved once per instance
 * during build. It is loaded from preference storage or, failing that, generated by getAppunid
 * from the MAC or IMEI read at construction plus the current time, then saved back. Advertising
 * and channel ids come from GADCSDKApi when set there, otherwise by reflection, with an empty
 * string on failure.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCLog;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GADCBasicInfo extends GADCIData {

    /**
     * Field initializers run right after super(context) returns, so mac() and imei() already see
     * the base class's context when the object is created.
     */
    String mmac = mac();
    String imei = imei();
    /**
     * Stays null until the first build fills it through handleStorageAppUnid, then is reused by
     * every later build on this instance.
     */
    String appUnid;

    @SuppressLint("ApplySharedPref")
    public GADCBasicInfo(Context context) {
        super(context);
    }

    @Override
    public GADCHashMap build() {
        dataMap.clear();
        if (TextUtils.isEmpty(appUnid)) {
            handleStorageAppUnid();
        }
        dataMap.put("appunid", appUnid);
        GADCSDKApi gadcsdkApi = GADCSDKApi.instance(context);
        dataMap.put("appid", gadcsdkApi.appId);
        // A value set on GADCSDKApi wins; only when it is null or empty is the reflective lookup
        // tried. The channel id below follows the same rule.
        if (TextUtils.isEmpty(gadcsdkApi.adId)) {
            dataMap.put("adid", adid());
        } else {
            dataMap.put("adid", gadcsdkApi.adId);
        }
        if (TextUtils.isEmpty(gadcsdkApi.channelId)) {
            dataMap.put("channelid", channelId());
        } else {
            dataMap.put("channelid", gadcsdkApi.channelId);
        }
        // A fresh SimpleDateFormat per call means no formatter instance is shared between threads.
        DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        dataMap.put("eventtime", mDateFormat.format(date));
        return dataMap;
    }

    /**
     * Lookup order is the external copy (only with write permission), then the internal copy, then
     * a newly generated value. A new value is saved externally if permitted, else internally. A
     * value found only internally is copied out once permission is granted, so later reads find it
     * externally first.
     */
    private void handleStorageAppUnid() {
        boolean externalIsWrite = false;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            appUnid = GADCPreferences.getAppUnid(context);
        }
        if (TextUtils.isEmpty(appUnid)) {
            // Records that the external copy was missing or unreadable, so a value recovered from
            // internal storage gets promoted to external below.
            externalIsWrite = true;
            appUnid = GADCPreferences.getAppUnidInternal(context);
        }
        if (TextUtils.isEmpty(appUnid)) {
            appUnid = getAppunid();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                GADCPreferences.saveAppUnid(context, appUnid);
            } else {
                GADCPreferences.saveAppUnidInternal(context, appUnid);
            }
        } else {
            if (externalIsWrite && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                GADCPreferences.saveAppUnid(context, appUnid);
            }
        }
    }

    private String adid() {
        try {
            // Calls a static getUserInfo, then get("config.ad_id") on the result; the receiver
            // passed to invoke is ignored for a static method. A null user info raises
            // NullPointerException, which is caught, so each listed failure ends in an empty
            // string.
            Class clzz = Class.forName("com.quadania.mobileappsdk.common.IZTLibBase");
            Method getUserInfo = clzz.getMethod("getUserInfo");
            Object userInfo = getUserInfo.invoke(clzz);
            Class userInfoClass = userInfo.getClass();
            Method get = userInfoClass.getMethod("get", String.class);
            return (String) get.invoke(userInfo, "config.ad_id");
        } catch (ClassNotFoundException e) {
            GADCLog.w(e, "cannot get adid");
        } catch (NoSuchMethodException e) {
            GADCLog.w(e, "cannot get adid");
        } catch (IllegalAccessException e) {
            GADCLog.w(e, "cannot get adid");
        } catch (InvocationTargetException e) {
            GADCLog.w(e, "cannot get adid");
        } catch (NullPointerException e) {
            GADCLog.w(e, "cannot get adid");
        }
        return "";
    }

    /**
     * Returns Object because getPlatform's result is stored as is; it is invoked on the object
     * from the static getInstance.
     */
    private Object channelId() {
        try {
            Class clzz = Class.forName("com.quadania.mobileappsdk.common.IZTLibBase");
            Method getInstance = clzz.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Method getPlatform = clzz.getMethod("getPlatform");
            return getPlatform.invoke(instance);
        } catch (ClassNotFoundException e) {
            GADCLog.w(e, "cannot get channelId");
        } catch (NoSuchMethodException e) {
            GADCLog.w(e, "cannot get channelId");
        } catch (IllegalAccessException e) {
            GADCLog.w(e, "cannot get channelId");
        } catch (InvocationTargetException e) {
            GADCLog.w(e, "cannot get channelId");
        } catch (NullPointerException e) {
            GADCLog.w(e, "cannot get adid");
        }
        return "";
    }

    /**
     * The current time as yyyyMMddHHmmss plus milliseconds padded to five digits forms one
     * 19-digit number, written in base 32. A type digit and a device string go in front: "3" for
     * an IMEI source, "2" for a MAC or the fixed fallback. The whole string is then reversed and
     * shuffled.
     */
    public String getAppunid() {
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSSSS");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String currentTime = formatter.format(date);
        String c_time_str = currentTime;
        BigInteger c_time = new BigInteger(currentTime);
        c_time_str = baseString(c_time, 32);
        String imei_type = "2";
        String mac = "7abb1499522e";
        // The fallback applies only when there is no MAC and the IMEI is empty or the all-zero
        // value; a MAC, colons removed, otherwise takes precedence over the IMEI.
        if (TextUtils.isEmpty(this.mmac) && (TextUtils.isEmpty(this.imei) || "000000000000000".equals(this.imei))) {
            imei_type = "2";
            mac = "7abb1499522e";
        } else {
            if (TextUtils.isEmpty(this.mmac)) {
                imei_type = "3";
                mac = this.imei;
            } else {
                imei_type = "2";
                mac = this.mmac.replaceAll(":", "");
            }
        }
        String unid_str = "";
        try {
            unid_str = imei_type + mac + c_time_str;
            unid_str = reverseString(unid_str);
            // Moves the first four characters behind the next eleven. For example,
            // "ABCDEFGHIJKLMNOP" reversed is "PONMLKJIHGFEDCBA", and substring(4,15) "LKJIHGFEDCB"
            // + "PONM" + "A" gives "LKJIHGFEDCBPONMA". Strings of 15 characters or fewer are only
            // reversed.
            if (unid_str.length() > 15) {
                String left = unid_str.substring(4, 15);
                unid_str = left + unid_str.substring(0, 4) + unid_str.substring(15);
            }
        } catch (Exception e) {
            unid_str = imei_type + mac + c_time_str;
            unid_str = reverseString(unid_str);
            if (unid_str.length() > 15) {
                String left = unid_str.substring(4, 15);
                unid_str = left + unid_str.substring(0, 4) + unid_str.substring(15);
            }
        }
        return unid_str;
    }

    /**
     * Splits at the midpoint and puts the reversed right half before the reversed left: "abc"
     * becomes "cb" + "a" = "cba". Empty and one-character strings return unchanged.
     */
    private String reverseString(String str) {
        int len = str.length();
        if (len > 1) {
            String left = str.substring(0, len / 2);
            String right = str.substring(len / 2, len);
            str = reverseString(right) + reverseString(left);
        }
        return str;
    }

    private String baseString(int value, int base) {
        String map = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (value == 0) {
            return "";
        } else {
            String high = baseString(value / base, base);
            String low = "" + map.charAt(value % base);
            return high + low;
        }
    }

    /**
     * Writes a non-negative value most significant digit first, with digits 0-9 then letters; base
     * 32 uses only 0-9 and A-V. Example: 33 gives quotient 1 and remainder 1, and the recursion on
     * 1 yields "1", so the result is "11". Zero yields an empty string, not "0".
     */
    private String baseString(BigInteger value, int base) {
        String map = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (value.signum() == 0) {
            return "";
        } else {
            String high = baseString(value.divide(BigInteger.valueOf(base)), base);
            String low = "" + map.charAt(value.mod(BigInteger.valueOf(base)).shortValue());
            return high + low;
        }
    }

    /**
     * Returns a colon-separated uppercase hex MAC. On a socket error, or when no interface has an
     * address, it returns an empty string.
     */
    private String mac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Map<String, byte[]> nifName = new HashMap<>();
            boolean hasWlan0 = false;
            for (NetworkInterface nif : all) {
                String name = nif.getName();
                if (name.equalsIgnoreCase("wlan0")) {
                    hasWlan0 = true;
                }
                nifName.put(name, nif.getHardwareAddress());
            }
            // Without wlan0, the first entry with a non-null address in HashMap iteration order is
            // used, and that order is not defined.
            for (Map.Entry<String, byte[]> entry : nifName.entrySet()) {
                String name = entry.getKey();
                byte[] macBytes = entry.getValue();
                // prefer wlan0 when present
                if (hasWlan0 && !name.equalsIgnoreCase("wlan0") || macBytes == null) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a Byte prints negative bytes unsigned, so (byte) 0xAB becomes "AB:".
                    // An empty address array leaves the builder empty and yields "".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
            return "";
        } catch (SocketException ex) {
            return "";
        }
    }

    private String imei() {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            Class cls = tManager.getClass();
            // getImei is looked up on the runtime TelephonyManager class. If it is missing or the
            // call fails, the result stays the empty string.
            Method mMethod = cls.getMethod("getImei");
            mMethod.setAccessible(true);
            imei = (String) mMethod.invoke(tManager);
        } catch (NoSuchMethodException e) {
            GADCLog.e(e, "reflect error");
        } catch (InvocationTargetException e) {
            GADCLog.e(e, "reflect error");
        } catch (IllegalAccessException e) {
            GADCLog.e(e, "reflect error");
        }
        return imei;
    }
}
