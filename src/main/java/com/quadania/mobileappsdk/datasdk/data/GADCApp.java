/*
 * Builds a map of the host app's own package details: the package name always, then version code,
 * version name and the last-update and first-install times read from PackageManager. If the
 * package lookup fails, only the name entry remains in the returned map.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCLog;

import java.text.SimpleDateFormat;

public class GADCApp extends GADCIData {

    public GADCApp(Context context) {
        super(context);
    }

    @Override
    public GADCHashMap build() {
        dataMap.clear();
        dataMap.put("app_name", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            dataMap.put("app_ver_code", packageInfo.versionCode + "");
            dataMap.put("app_ver_name", packageInfo.versionName);
            // Both timestamps are epoch milliseconds rendered as 14 digits, year through second,
            // in the device's default time zone.
            dataMap.put("app_ver_update", formatDate(packageInfo.lastUpdateTime));
            dataMap.put("app_ins_update", formatDate(packageInfo.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            GADCLog.e(e, "NameNotFoundException error");
        }

        return dataMap;
    }

    private String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(time);
    }

}
