package com.quadania.mobileappsdk.datasdk.data;

import java.io.File;

/**
 * Root check used by GADCBuild.
 */
public class GADCRootUtil {

    private static final String[] SU_DIRS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"
    };

    /**
     * True when an su binary is found in one of the usual places.
     */
    public static boolean isDeviceRooted() {
        for (String dir : SU_DIRS) {
            // Checks only that the file exists, not that it runs. "/data/local/" plus "su" gives
            // "/data/local/su".
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
