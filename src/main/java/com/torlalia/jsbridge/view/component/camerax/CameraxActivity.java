package com.torlalia.jsbridge.view.component.camerax;

import android.app.Activity;

import com.torlalia.jsbridge.view.component.cameral.CameraActivity;

/**
 * 拍照或录像（新接口）：与 CameraActivity 相同，录像可暂停时由系统相机提供
 */
public class CameraxActivity extends CameraActivity {

    public static void startCamera(Activity activity, int maxDuration, String waterText, boolean saveInDcim, boolean isImage,
                                   String mimeType, String videoType, boolean hasVideoPause, int requestCode, int successCode) {
        activity.startActivityForResult(getIntent(activity, CameraxActivity.class, maxDuration, waterText, saveInDcim, isImage,
                mimeType, videoType, successCode), requestCode);
    }
}
