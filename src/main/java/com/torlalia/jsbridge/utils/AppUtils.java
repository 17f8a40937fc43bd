/*
 * Small app helpers: an installed-package lookup, a dotted version comparison, and a shared
 * appCode string.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用安装与版本
 */
public class AppUtils {
    /** 当前应用的包名，检查更新时作为 appId */
    public static String appCode;

    /** 已安装时返回其包信息，否则 null */
    public static PackageInfo isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed; that failure and any
            // other one return null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 比较版本号（如 "1.6.5"）：v1 不比 v2 新时返回 1，v1 更新时返回 -1
     */
    public static int versionComparison(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // Shorter versions are padded with zeros. "1.6" vs "1.6.0" compare equal and return 1;
        // "1.10" vs "1.9" returns -1 because 10 > 9 numerically.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x > y ? -1 : 1;
        }
        // Equal versions, including two nulls, return 1, the same as an older v1.
        return 1;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped before parsing, so "5-beta" reads as 5 and "rc" as 0; a
            // digit run too long for an int also gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
