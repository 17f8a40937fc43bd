/*
 * Offers to call the service hotline. A confirm dialog asks first; on confirm the dialer opens
 * with the number, and the user places the call.
 */
package com.dallelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * 设备相关操作
 */
public class DeviceUtils {
    /** 服务热线 */
    public static final String HOTLINE = "400-000-0000";

    /** 询问后拨打服务热线 */
    public static void showDianhua(final Activity activity) {
        // Dashes are removed for the tel: uri. ACTION_DIAL only fills in the dialer, so no call
        // permission is needed.
        new AlertDialog.Builder(activity)
                .setMessage("拨打服务热线 " + HOTLINE + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HOTLINE.replace("-", "")))))
                .show();
    }
}
