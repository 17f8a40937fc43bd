/*
 * Encodes a string as single-line Base64 of its UTF-8 bytes; no hashing is done, so "ab" becomes
 * "YWI=".
 */
package com.dallelin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 登录密码等字段上送前的编码
 */
public class MD5Utils {
    /** UTF-8 字节的 Base64（不换行），null 返回 "" */
    public static String getBase64(String str) {
        // A null input yields an empty string rather than an exception.
        if (str == null) return "";
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
