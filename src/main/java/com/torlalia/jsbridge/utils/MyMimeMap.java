/*
 * Lazily builds and caches a map from dotted file extensions to MIME types. It fills the map from
 * the platform MimeTypeMap for a fixed list of extensions.
 */
package com.torlalia.jsbridge.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件后缀（含点，如 ".pdf"）对应的 MIME 类型
 */
public class MyMimeMap {
    private static Map<String, String> mimeMap;

    /**
     * synchronized so the map is built only once, even when first calls happen at the same time.
     * Every caller gets the same mutable map.
     */
    public static synchronized Map<String, String> getMimeMap() {
        if (mimeMap == null) {
            mimeMap = new HashMap<>();
            String[] extensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "pdf", "txt", "doc", "docx", "xls", "xlsx",
                    "ppt", "pptx", "zip", "rar", "mp3", "mp4", "wav", "amr", "apk", "json", "xml", "html"};
            MimeTypeMap system = MimeTypeMap.getSingleton();
            for (String ext : extensions) {
                String type = system.getMimeTypeFromExtension(ext);
                // Keys are lowercase with a leading dot, e.g. ".pdf". Extensions the platform does
                // not know map to application/octet-stream.
                mimeMap.put("." + ext, type != null ? type : "application/octet-stream");
            }
        }
        return mimeMap;
    }
}
