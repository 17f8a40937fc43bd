/*
 * Asks the user to allow storage and phone-state permissions through a dialog that ignores outside
 * touches. The path depends on whether Android says a rationale should be shown for the first
 * permission. If so, the button requests all three permissions again with code 1. If not, it opens
 * the app's system details page with code 2. The params are not read, and mDialog holds the last
 * dialog built so the button can dismiss it.
 */
package com.torlalia.jsbridge.device;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.torlalia.jsbridge.BaseNativeJsFunc;

public class OpenSettingFunc extends BaseNativeJsFunc {
    private AlertDialog mDialog;
    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void process(String params) {

        // Only the first entry, write storage, decides the path. This call returns false both
        // before the first request and after a permanent denial, so both cases go to the settings
        // page.
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(getJsBridge().getmActivity(), permissions[0]);

        if (shouldShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getJsBridge().getmActivity());
            builder.setTitle("授权");
            builder.setMessage("需要允许授权才可使用");
            builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Request code 1. The result goes to the activity's own permission handler,
                    // not to this class.
                    ActivityCompat.requestPermissions(getJsBridge().getmActivity(), permissions, 1);
                }
            });
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            //进入设置系统应用权限界面
            AlertDialog.Builder builder = new AlertDialog.Builder(getJsBridge().getmActivity());
            builder.setTitle("授权");
            builder.setMessage("需要允许授权才可使用");
            builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getJsBridge().getmActivity().getPackageName(), null));
                    // Opens the app details settings page with request code 2.
                    getJsBridge().getmActivity().startActivityForResult(intent, 2);
                }
            });
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }
}
