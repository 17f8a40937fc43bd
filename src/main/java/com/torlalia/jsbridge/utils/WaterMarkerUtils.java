package com.torlalia.jsbridge.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.torlalia.jsbridge.device.CameraJsFunc;

/**
 * 给图片加文字水印：字号、颜色、位置取 WatermarkManager 中的设置，默认白色、右下角
 */
public class WaterMarkerUtils {

    public static Bitmap createWatermark(Activity activity, Bitmap source, String text) {
        if (source == null || TextUtils.isEmpty(text)) return source;
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        CameraJsFunc.WaterMarker params = WatermarkManager.getInstance().getParamsBean();
        float density = activity.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((params != null && params.getFontSize() > 0 ? params.getFontSize() : 14) * density);
        int color = Color.WHITE;
        if (params != null && !TextUtils.isEmpty(params.getColor())) {
            try {
                color = Color.parseColor(params.getColor());
            } catch (IllegalArgumentException e) {
                color = Color.WHITE;
            }
        }
        paint.setColor(color);
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        String position = params == null || TextUtils.isEmpty(params.getPosition()) ? "br" : params.getPosition();
        String[] lines = text.trim().split("\n");
        float lineHeight = paint.getFontSpacing();
        float margin = 12 * density;
        float top = position.startsWith("t") ? margin + lineHeight : result.getHeight() - margin - lineHeight * (lines.length - 1);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < lines.length; i++) {
            float width = paint.measureText(lines[i]);
            float x = position.endsWith("r") ? result.getWidth() - margin - width : margin;
            canvas.drawText(lines[i], x, top + i * lineHeight, paint);
        }
        return result;
    }
}
