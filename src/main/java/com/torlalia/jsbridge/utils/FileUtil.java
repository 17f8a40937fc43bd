/*
 * File helpers for web pages: they stream download bodies to disk, store per-page text in the
 * app's private files directory, save bitmaps as JPEG and format byte sizes. Text lives at
 * <files>/h5data/<appId>/<key>.txt, so save and read with the same appId and key reach the same
 * file.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dallelin.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 网页用到的文件操作：下载保存、页面文本存取、图片保存
 */
public class FileUtil {
    /** 页面文本保存成功 / 失败 */
    public static final int SAVE_SUCCESS = 0;
    /**
     * These two values are the only results of saveStringToFile.
     */
    public static final int SAVE_FAIL = -1;

    /** 应用内部文件目录 */
    public static String getDisk(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** 保存到应用内部目录下的 fileName（相对路径），返回完整路径 */
    public static String saveFile(Context context, ResponseBody body, String fileName) {
        // fileName may contain subdirectories, because write creates the parent directories.
        return write(body, new File(getDisk(context), fileName));
    }

    /** 保存到 root（为空时用外部缓存目录下的 torlalia/file）下的 fileName，返回完整路径 */
    public static String saveFile(Context context, ResponseBody body, String fileName, String root) {
        // A null or empty root picks the cache location; any other root is used exactly as given.
        File dir = root == null || root.isEmpty() ? new File(FileUtils.getDiskCacheDir(context, "torlalia"), "file") : new File(root);
        return write(body, new File(dir, fileName));
    }

    /** 写入失败时抛出 UncheckedIOException，由下载流程按失败处理 */
    private static String write(ResponseBody body, File file) {
        // Parent directories are created first. The result of mkdirs is not checked, so a failure
        // here shows up as an IOException when the output stream opens.
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1. Both streams close on exit, including
            // on error.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        } catch (IOException e) {
            // Wrapped as an unchecked exception so saveFile keeps a plain String signature.
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }

    /** 如 1536 -> "1.50KB" */
    public static String getDataSize(long size) {
        // Steps are 1024-based: 1023 gives "1023B" and 1048576 gives "1.00MB". Any size from 1 GB
        // up uses GB. Locale.CHINA keeps '.' as the decimal separator.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    public static void delFile(String path) {
        FileUtils.delFile(path);
    }

    /** JPEG 保存，返回路径；失败返回 null */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 JPEG. An open or write error returns null instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static File textFile(Context context, String appId, String key) {
        // appId and key are used verbatim as path parts.
        return new File(new File(getDisk(context), "h5data" + File.separator + appId), key + ".txt");
    }

    /** 按 appId + key 保存页面的文本 */
    public static int saveStringToFile(Context context, String appId, String text, String key) {
        // Any null argument fails before the disk is touched.
        if (appId == null || key == null || text == null) return SAVE_FAIL;
        File file = textFile(context, appId, key);
        file.getParentFile().mkdirs();
        try {
            // Files.write creates or truncates the file, so a second save with the same key
            // replaces the text.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return SAVE_SUCCESS;
        } catch (Exception e) {
            return SAVE_FAIL;
        }
    }

    /** 读取保存的文本，没有时返回 "" */
    public static String readStringFromFile(Context context, String appId, String key) {
        File file = textFile(context, appId, key);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing file and a read error both give "", so no saved text and an empty saved
            // text look the same.
            return "";
        }
    }
}
