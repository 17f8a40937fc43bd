/*
 * Reports the disk space used by the image loader's disk cache. sizeOf walks the cache directory
 * recursively and adds up file lengths. formatSize turns the byte count into a B, KB or MB string
 * with one decimal.
 */
package com.dallelin.trade.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * 图片缓存大小
 */
public class DataCleanManagerUtils {

    /** 图片磁盘缓存的大小，如 "1.5MB" */
    public static String getPicCacheSize() {
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        return formatSize(sizeOf(dir));
    }

    private static long sizeOf(File file) {
        // A null or missing entry counts as zero. A directory whose listFiles returns null adds
        // nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    static String formatSize(long bytes) {
        // Example: 1023 gives "1023B", 1536 gives "1.5KB" and 1572864 gives "1.5MB".
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.CHINA, "%.1fKB", bytes / 1024f);
        return String.format(Locale.CHINA, "%.1fMB", bytes / 1024f / 1024f);
    }
}
