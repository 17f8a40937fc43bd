/*
 * Static shortcuts that build a new SPFactory for the named file on every call, then read or write
 * a single key.
 */
package com.dallelin.utils;

import android.content.Context;

/**
 * 按文件名读写 SharedPreferences
 */
public class SharePreferecesUtil {
    /**
     * Every call opens the file by name again; the write is applied asynchronously through
     * SPFactory.
     */
    public static void putString(Context context, String name, String key, String value) {
        new SPFactory(context, name).setValue(key, value);
    }

    /**
     * Returns defValue when the named file has no such key.
     */
    public static String getString(Context context, String name, String key, String defValue) {
        return new SPFactory(context, name).getStringVale(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        new SPFactory(context, name).setValue(key, value);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        new SPFactory(context, name).setValue(key, value);
    }
}
