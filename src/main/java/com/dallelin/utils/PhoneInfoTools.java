/*
 * Reads the device maker and model, the OS release string, and this app's own version name and
 * code from PackageManager.
 */
package com.dallelin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 设备与应用版本信息
 */
public class PhoneInfoTools {
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup or a missing versionName both become "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 系统版本，如 "15" */
    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Looks up this app's own package with no extra flags. Any exception yields null, which the
     * version getters turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
