/*
 * Turns a feature group name into Android permission strings and requests them in one of two ways.
 * One way uses XXPermissions with a callback. The other uses ActivityCompat with a request code,
 * and the result goes to the activity. A dialog helper sends the user to the app's details page in
 * system settings.
 */
package com.torlalia.jsbridge.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 按功能（CAMERA、STORAGE、MEDIA、RECORD_AUDIO）检查和申请运行时权限
 */
public class MyPermissionUtils {

    /**
     * Receives whether all permissions were granted, along with the group name that was passed in.
     */
    public interface PermissionCallBack {
        void OnPermissionCallBack(boolean isAllow, String permissionName);
    }

    /**
     * Package-private mapping. An unknown group is passed through as a single raw permission name,
     * e.g. "android.permission.CALL_PHONE" yields just that permission.
     */
    static String[] permissionsOf(String group) {
        switch (group) {
            case "CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "MEDIA":
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "RECORD_AUDIO":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                return new String[]{group};
        }
    }

    /** 申请权限，结果回调：全部授予为 true */
    public static void checkPermission(Activity activity, final String group, final PermissionCallBack callBack) {
        XXPermissions.with(activity).permission(permissionsOf(group)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // callBack gets true only when every permission is granted; a partial grant makes
                // no call from onGranted.
                if (all) callBack.OnPermissionCallBack(true, group);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Any denial reports false with the group name; the never flag is ignored here.
                callBack.OnPermissionCallBack(false, group);
            }
        });
    }

    /** 已授予返回 true；否则按 requestCode 申请（结果到页面的 onRequestPermissionsResult）并返回 false */
    public static boolean checkPermission(Activity activity, String group, int requestCode) {
        String[] permissions = permissionsOf(group);
        // When everything is already granted, no request is made and no later result arrives.
        if (XXPermissions.isGranted(activity, permissions)) return true;
        // Requests every listed permission, including ones already granted. The outcome arrives
        // asynchronously, so false only means "not granted yet".
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    public static boolean checkPermission(Activity activity, String group) {
        // Uses request code 0.
        return checkPermission(activity, group, 0);
    }

    /** 提示去系统设置开启权限；requestCode 大于等于 0 时以它打开设置页 */
    public static void showSettingDialog(final Activity activity, String message, final int requestCode,
                                         DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", cancel)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    // With a negative requestCode, settings opens without waiting for a result, so
                    // onActivityResult is not called.
                    if (requestCode >= 0) activity.startActivityForResult(intent, requestCode);
                    else activity.startActivity(intent);
                })
                .show();
    }
}
