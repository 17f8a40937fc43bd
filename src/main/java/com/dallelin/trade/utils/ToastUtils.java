/*
 * Shows toasts in two styles. The showL and showS overloads use the platform toast with the
 * application context and return early on a null context. show and showLong build a centered
 * custom toast through setToast. Each method taking a String ignores null or empty text.
 */
package com.dallelin.trade.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dallelin.iot.R;
import com.dallelin.utils.ScreenUtil;

public class ToastUtils {

    public static void showL(Context context, String text) {
        if(context == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Using the application context keeps the toast from holding a reference to a
            // short-lived Activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showS(Context context, String text) {
        if(context == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showL(Context context, int resourceId) {
        if(context == null) {
            return;
        }
        // Unlike showS with a resource id, this variant shows the resource text without an empty
        // check.
        Toast.makeText(context.getApplicationContext(), context.getString(resourceId), Toast.LENGTH_LONG).show();
    }

    public static void showS(Context context, int resourceId) {
        if(context == null) {
            return;
        }
        if (!TextUtils.isEmpty(context.getString(resourceId))) {
            Toast.makeText(context.getApplicationContext(), context.getString(resourceId), Toast.LENGTH_SHORT).show();
        }
    }


    public static void show(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            setToast(context, text, Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            setToast(context, text, Toast.LENGTH_LONG);
        }
    }

    /**
     * Checks neither context nor text, so callers must pass a non-null context. The text sits in a
     * TextView with 15dp horizontal and 10dp vertical padding, a rounded black background and
     * white 14sp text, and it wraps past 14 ems.
     */
    public static void setToast(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setPadding(ScreenUtil.dip2px(context,15), ScreenUtil.dip2px(context, 10),
                ScreenUtil.dip2px(context,15), ScreenUtil.dip2px(context, 10));
        textView.setBackgroundResource(R.drawable.color_black_radius6);
        textView.setTextColor(Color.WHITE);
        textView.setMaxEms(14);
        textView.setText(text);
        textView.setTextSize(14);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(textView);
        toast.show();
    }
}
