/*
 * Shared actions for JS functions: open the dialer with a number, and finish an activity.
 */
package com.torlalia.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * JS 功能的通用操作
 */
public class JsfuncUtlis {
    /** 打开拨号界面 */
    public static void goCallPhone(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets a context that is not an activity start the dialer. ACTION_DIAL only
        // prefills the number, so no call permission is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void close(Activity activity) {
        activity.finish();
    }
}
