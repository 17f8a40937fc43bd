package com.torlalia.jsbridge.view.component.cameral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dallelin.base.BaseActivity;
import com.torlalia.jsbridge.utils.FileUtil;
import com.torlalia.jsbridge.utils.WaterMarkerUtils;
import com.ypx.imagepicker.utils.PBitmapUtils;
import com.ypx.imagepicker.utils.PickerFileProvider;

import java.io.File;

/**
 * 拍照或录像：用系统相机拍摄，照片可加水印；成功时以 successCode 返回 isImage、filePath、isSaveInDICM
 */
public class CameraActivity extends BaseActivity {

    public static void startCamera(Activity activity, int maxDuration, String waterText, boolean saveInDcim, boolean isImage,
                                   String mimeType, String videoType, int requestCode, int successCode) {
        activity.startActivityForResult(getIntent(activity, CameraActivity.class, maxDuration, waterText, saveInDcim, isImage,
                mimeType, videoType, successCode), requestCode);
    }

    protected static Intent getIntent(Activity activity, Class<?> cls, int maxDuration, String waterText, boolean saveInDcim,
                                      boolean isImage, String mimeType, String videoType, int successCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("maxDuration", maxDuration);
        intent.putExtra("waterText", waterText);
        intent.putExtra("isSaveInDICM", saveInDcim);
        intent.putExtra("isImage", isImage);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("videoType", videoType);
        intent.putExtra("successCode", successCode);
        return intent;
    }

    /** 相机写入的文件；页面重建后从 savedInstanceState 取回 */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        final boolean isImage = getIntent().getBooleanExtra("isImage", true);
        String suffix = isImage ? ("png".equals(getIntent().getStringExtra("mimeType")) ? ".png" : ".jpg")
                : "." + (TextUtils.isEmpty(getIntent().getStringExtra("videoType")) ? "mp4" : getIntent().getStringExtra("videoType"));
        file = new File(PBitmapUtils.getPickerFileDirectory(this), System.currentTimeMillis() + suffix);
        Intent capture = new Intent(isImage ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, PickerFileProvider.getUriForFile(this, file));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        int maxDuration = getIntent().getIntExtra("maxDuration", 0);
        if (maxDuration > 0) capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        // 结果经 onActivityResult 返回，页面重建后也能收到
        startActivityForResult(capture, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean isImage = getIntent().getBooleanExtra("isImage", true);
        if (resultCode != RESULT_OK || !file.exists()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = file.getAbsolutePath();
        String waterText = getIntent().getStringExtra("waterText");
        if (isImage && !TextUtils.isEmpty(waterText)) {
            String marked = FileUtil.saveBitmap(WaterMarkerUtils.createWatermark(this, BitmapFactory.decodeFile(path), waterText),
                    file.getParent() + File.separator + "water_" + file.getName());
            if (marked != null) path = marked;
        }
        Intent result = new Intent();
        result.putExtra("isImage", isImage);
        result.putExtra("filePath", path);
        result.putExtra("isSaveInDICM", getIntent().getBooleanExtra("isSaveInDICM", false));
        setResult(getIntent().getIntExtra("successCode", RESULT_OK), result);
        finish();
    }
}
