/*
 * Media types with MIME strings; isImage and isVideo test only the prefix and give false for null.
 */
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for YImagePicker's media types (com.ypx.imagepicker, not served here).
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), WEBP("image/webp"),
    MPEG("video/mpeg"), MP4("video/mp4"), AVI("video/avi");

    private final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, AVI);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
