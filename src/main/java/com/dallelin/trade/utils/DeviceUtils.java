/*
 * Device helpers for getting images and copying files. The Activity overload of getPhonePhoto
 * shows a choice dialog and starts either the camera, writing to the given uri, or the gallery
 * picker; the calling page's onActivityResult handles the result under REQUEST_CAMERA or
 * REQUEST_PICK. The FragmentActivity overload launches the picker through MyLauncher and reports a
 * file path, or null, to a callback. copyFile streams bytes from one file to another, and
 * getAndroidId delegates to EquipUtils.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.utils.FileUtils;
import com.torlalia.jsbridge.utils.EquipUtils;
import com.torlalia.lancher.MyLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设备操作：拍照或选图、复制文件、设备 id
 */
public class DeviceUtils {
    /** 从相册选图的请求码 */
    public static final int REQUEST_PICK = 1;
    /** 拍照的请求码 */
    public static final int REQUEST_CAMERA = 2;

    public interface ISelectPictureUriBack {
        void selectUri(String pictureUri);
    }

    /**
     * 选择拍照或相册：拍照存到 uri（结果码 2），选图返回内容地址（结果码 1），由页面的 onActivityResult 处理
     */
    public static void getPhonePhoto(final Activity activity, final Uri uri) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Index 0 is "拍照"; any other index opens the gallery.
                    if (which == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the image to this uri, so the caller must prepare it
                        // beforehand and read it back when REQUEST_CAMERA returns.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        activity.startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                    }
                })
                .show();
    }

    /**
     * 从相册选一张图，回调图片的文件路径；取消时回调 null
     */
    public static void getPhonePhoto(final FragmentActivity activity, final ISelectPictureUriBack back) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        MyLauncher.init(activity).startActivityForResult(pick, (resultCode, data) -> {
            // A non-OK result, or a result without a data uri, is reported as null, so the
            // callback fires exactly once either way.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // The content uri is turned into a file path; FileUtils.getPath can itself return
                // null.
                back.selectUri(FileUtils.getPath(activity, data.getData()));
            } else {
                back.selectUri(null);
            }
        });
    }

    public static void copyFile(File from, File to) throws Exception {
        // Try-with-resources closes both streams even when a read or write throws, and the
        // exception then reaches the caller. An existing target file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream. Only len bytes are written, because
            // the last chunk is usually shorter than 8192.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    public static String getAndroidId(Context context) {
        return EquipUtils.getAndroidId(context);
    }
}
