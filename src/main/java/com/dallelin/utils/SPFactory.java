/*
 * Wraps one private SharedPreferences file opened through the application context. Writes go
 * through apply, and reads return the caller's default when a key is absent.
 */
package com.dallelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，不传文件名时用应用的默认文件
 */
public class SPFactory {
    private final SharedPreferences sp;

    public SPFactory(Context context) {
        // The package name plus "_preferences" is the name Android uses for the app's default
        // preferences file, so this shares data with that file.
        this(context, context.getPackageName() + "_preferences");
    }

    public SPFactory(Context context, String name) {
        // Using the application context keeps this object from holding a reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a value stored under another type makes getString
     * throw ClassCastException.
     */
    public String getStringVale(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBooleanVale(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
