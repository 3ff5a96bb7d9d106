/*
 * Gathers static device facts from android.os.Build into one map, plus root status, Android ID, an
 * emulator flag, the GL ES version and the default WebView user agent. Hidden Build flags are read
 * by reflection. When IS_EMULATOR cannot be found, the fingerprint and model heuristics in
 * isEmultor decide instead. Each build call clears and refills the same map.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public class GADCBuild extends GADCIData {

    public GADCBuild(Context context) {
        super(context);
    }

    @Override
    public GADCHashMap build() {
        dataMap.clear();
        dataMap.put("b_board", Build.BOARD);
        dataMap.put("os", 2);
        dataMap.put("b_brand", Build.BRAND);
        dataMap.put("b_abi", Build.CPU_ABI);
        dataMap.put("b_abi2", Build.CPU_ABI2);
        if (Build.VERSION.SDK_INT >= 21) {
            // Joins the ABIs with commas and drops the trailing one: ["arm64-v8a", "armeabi-v7a"]
            // gives "arm64-v8a,armeabi-v7a".
            String[] abis = Build.SUPPORTED_ABIS;
            StringBuilder sb = new StringBuilder();
            for (String abi : abis) {
                sb.append(abi).append(",");
            }
            dataMap.put("b_sup_abis", sb.toString().substring(0, sb.toString().length() - 1));
        }

        dataMap.put("b_device", Build.DEVICE);
        dataMap.put("b_display", Build.DISPLAY);
        dataMap.put("b_fingering", Build.FINGERPRINT);
        dataMap.put("b_hardware", Build.HARDWARE);
        dataMap.put("b_host", Build.HOST);
        dataMap.put("is_root", GADCRootUtil.isDeviceRooted() ? 1 : 0);
        dataMap.put("b_id", Build.ID);
        dataMap.put("b_manu", Build.MANUFACTURER);
        dataMap.put("b_model", Build.MODEL);
        dataMap.put("b_product", Build.PRODUCT);
        dataMap.put("b_radio", Build.getRadioVersion());
        dataMap.put("b_serial", Build.SERIAL);
        dataMap.put("b_tags", Build.TAGS);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Build.TIME is epoch milliseconds, rendered as 14 digits year through second in local
        // time.
        dataMap.put("b_time", format.format(Build.TIME));
        dataMap.put("android_id", getAndroidId());

        try {
            // getField finds only public fields, so where IS_DEBUGGABLE is not visible,
            // NoSuchFieldException is logged and b_isdebug is absent. The argument to getBoolean
            // is ignored because the field is static.
            Field field = Build.class.getField("IS_DEBUGGABLE");
            field.setAccessible(true);
            boolean flectValue = field.getBoolean(Build.class);
            dataMap.put("b_isdebug", flectValue ? 1 : 0);
        } catch (IllegalAccessException e) {
            GADCLog.e(e, "reflect error");
        } catch (NoSuchFieldException e) {
            GADCLog.e(e, "reflect error");
        }

        try {
            Field field = Build.class.getField("IS_EMULATOR");
            field.setAccessible(true);
            boolean flectValue = field.getBoolean(Build.class);
            dataMap.put("b_isemulator", flectValue ? 1 : 0);
        } catch (IllegalAccessException e) {
            GADCLog.e(e, "reflect error");
        } catch (NoSuchFieldException e) {
            GADCLog.e(e, "reflect error");
            // Only a missing field triggers the heuristic. Anything it throws, such as from a null
            // TelephonyManager, is swallowed and b_isemulator is left out.
            try {
                dataMap.put("b_isemulator", isEmultor() ? 1 : 0);
            } catch (Throwable e1) {

            }
        }


        dataMap.put("b_version_os", Build.VERSION.SDK_INT + "");
        dataMap.put("b_type", Build.TYPE);
        String glv = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ConfigurationInfo cfgInfo = am.getDeviceConfigurationInfo();
            glv = cfgInfo.getGlEsVersion();
            dataMap.put("glversion", glv);
        }

        String ua = "";
        // getDefaultUserAgent exists from API 17; on older devices ua is sent as an empty string.
        if (Build.VERSION.SDK_INT >= 17)
            ua = WebSettings.getDefaultUserAgent(context);

        dataMap.put("ua", ua);

        return dataMap;
    }


    /**
     * Returns the Android ID, or an empty string if the settings lookup throws.
     */
    private String getAndroidId() {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return android_id;
    }

    private boolean isEmultor() {
        // A single matching check marks the device as an emulator. The checks cover fingerprint,
        // model, serial, manufacturer, brand, device, product and the network operator name.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.equalsIgnoreCase("unknown")
                // From API 26 Build.SERIAL is "unknown" on every device.
                || (Build.VERSION.SDK_INT < 26 && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.equalsIgnoreCase("google_sdk")
                || (((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()
                .toLowerCase().equals("android"));
    }
}
