package com.ypx.imagepicker.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.UriPathInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for YImagePicker's file helpers (com.ypx.imagepicker, not served here).
 */
public class PBitmapUtils {
    /** Where taken photos and videos are written. */
    public static File getPickerFileDirectory(Context context) {
        File dir = new File(context.getExternalFilesDir(null) == null ? context.getFilesDir() : context.getExternalFilesDir(null), "picker");
        dir.mkdirs();
        return dir;
    }

    /** Copies a file into the public DCIM folder. */
    public static UriPathInfo copyFileToDCIM(Context context, String path, String name, MimeType type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        String ext = type.getMime().substring(type.getMime().indexOf('/') + 1);
        File target = new File(dir, name + "." + ext);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        } catch (Exception e) {
            return new UriPathInfo(Uri.fromFile(new File(path)), path);
        }
        return new UriPathInfo(Uri.fromFile(target), target.getAbsolutePath());
    }
}
