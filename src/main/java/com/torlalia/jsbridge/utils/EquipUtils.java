/*
 * Reads the device's ANDROID_ID from secure settings.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class EquipUtils {
    public static String getAndroidId(Context context) {
        // Returns whatever Settings.Secure holds, with no fallback for null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
