/*
 * Turns a grayscale look on or off for an activity. applyGrayScale puts a zero-saturation colour
 * filter on a hardware layer over the decor view. applyNormalScale removes that layer and its
 * paint.
 */
package com.dallelin.util;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 全局置灰主题：在窗口根视图上加灰度图层
 */
public class AppThemeUtils {
    public static void applyGrayScale(Activity activity) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to a gray of the same brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void applyNormalScale(Activity activity) {
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
