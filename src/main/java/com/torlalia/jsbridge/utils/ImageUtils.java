/*
 * Delegates image compression for a file path to FileUtils.compareImageForFile and returns its
 * result.
 */
package com.torlalia.jsbridge.utils;

import com.dallelin.utils.FileUtils;

/**
 * 图片压缩
 */
public class ImageUtils {
    /** 压缩图片文件，返回压缩后的路径 */
    public static String compareImageForFile(String path) {
        return FileUtils.compareImageForFile(path);
    }
}
