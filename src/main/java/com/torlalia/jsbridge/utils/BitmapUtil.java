/*
 * Encodes a bitmap as a single-line Base64 string.
 */
package com.torlalia.jsbridge.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片编码
 */
public class BitmapUtil {
    /** 按格式压缩后的 Base64（不换行） */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 applies to lossy formats, and PNG ignores it. The compressed bytes are
        // collected in memory before encoding.
        bitmap.compress(format, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
