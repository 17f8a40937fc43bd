/*
 * Decodes an image file at a power-of-two sample size, so the bitmap is as small as possible while
 * both sides stay at or above the requested width and height.
 */
package com.dallelin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具
 */
public class ImageUtil {
    /** 按不超过 width x height 的尺寸解码图片文件 */
    public static Bitmap scaleImg(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // The sample size doubles while one more halving still keeps both sides at or above the
        // target. For example, a 4000x3000 file asked for 1000x700 ends at 4 (1000x750), because 8
        // would give 500x375.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
