/*
 * File helpers: creating and deleting directories, choosing cache directories, reading assets,
 * shrinking images, opening the system file chooser, and turning content or file uris into paths.
 * getPath handles the document-provider cases itself (external storage, downloads, media) and
 * falls back to getRealPathFromURI. Like the provider branches, getRealPathFromURI queries the
 * DATA column through getDataColumn. Most failures are logged and become null, an empty string or
 * the original path instead of an exception.
 */
package com.dallelin.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dallelin.crash.CrashConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件工具
 */
public class FileUtils {
    /** 选择文件的请求码，由页面的 onActivityResult 接收 */
    public static final int REQUEST_FILE = 1;
    /** 压缩后图片的最长边 */
    private static final int MAX_IMAGE_SIDE = 1280;

    public static void createFileDir(String path) {
        File dir = new File(path);
        // An existing directory is left alone. mkdirs also creates any missing parent directories.
        if (!dir.exists()) dir.mkdirs();
    }

    /** 删除文件或目录（含子文件） */
    public static void delFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Depth-first: children are deleted before their parent, because a directory with entries
        // cannot be deleted. listFiles is null for a plain or missing file, which goes straight to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** 缓存目录：有外部存储时用外部缓存目录 */
    public static File getDiskCacheDir(Context context, String name) {
        // The external cache is used only when storage is mounted and getExternalCacheDir is not
        // null; otherwise the internal cache directory is used.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        // Created on demand, so callers get a directory that exists whenever creation succeeds.
        dir.mkdirs();
        return dir;
    }

    /** 图片缓存目录，位于 CrashConfig.SDCARDHOME 下 */
    public static String getImageDir(String name) {
        String home = CrashConfig.SDCARDHOME == null ? "" : CrashConfig.SDCARDHOME;
        File dir = new File(home, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String readAssetsByName(Context context, String name, String encoding) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getAssets().open(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding))) {
            // Every line, including the last, gets '\n' appended. After an error, whatever was
            // read up to that point is returned.
            String line;
            while ((line = reader.readLine()) != null) sb.append(line).append('\n');
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return sb.toString();
    }

    /**
     * 压缩图片：最长边缩到 MAX_IMAGE_SIDE 以内，JPEG 80% 存到原文件旁；失败时返回原路径
     */
    public static String compareImageForFile(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.max(options.outWidth, options.outHeight);
            // When the file is not a decodable image, the sizes stay non-positive and the original
            // path is returned.
            if (side <= 0) return path;
            options.inJustDecodeBounds = false;
            // The sample size doubles until the longest side fits. Example: for a 5000 px side,
            // 5000/1 and 5000/2 are too big and 5000/4 = 1250 fits, so the image decodes at about
            // 1250 px.
            options.inSampleSize = 1;
            while (side / options.inSampleSize > MAX_IMAGE_SIDE) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return path;
            // Written beside the original as "compress_" plus its name. The original is untouched,
            // and an earlier compressed copy is overwritten.
            File out = new File(new File(path).getParent(), "compress_" + new File(path).getName());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // The output is always JPEG at quality 80, even if the kept file name ends in
                // another extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /** 打开系统文件选择 */
    public static void skipToFileList(Activity activity) {
        skipToFileList(activity, null);
    }

    public static void skipToFileList(Activity activity, String[] acceptTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (acceptTypes != null && acceptTypes.length > 0 && StringUtil.isNotEmpty(acceptTypes[0])) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        }
        // The chosen file arrives in onActivityResult with REQUEST_FILE.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
    }

    /** content/file uri 转为文件路径 */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split on ":"; for example "image:42" gives "image" and "42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The part after the colon is resolved against the external storage directory;
                // "primary:DCIM/a.jpg" becomes that directory plus "/DCIM/a.jpg".
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" id carries the path itself, returned without its 4-character prefix.
                if (id.startsWith("raw:")) return id.substring(4);
                try {
                    // The last part of the id is parsed as a numeric row id. A non-numeric id is
                    // logged and then falls through to the later checks and to getRealPathFromURI.
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return getDataColumn(context, content, null, null);
                } catch (NumberFormatException e) {
                    LogUtil.e(e.toString());
                }
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // "image" and "video" select their own tables; any other type is looked up in the
                // audio table.
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, content, "_id=?", new String[]{split[1]});
            }
        }
        // Also reached by plain content uris that are not document uris.
        return getRealPathFromURI(context, uri);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            // Try-with-resources closes the cursor. A null cursor, no rows or a query exception
            // all lead to null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return null;
    }
}
