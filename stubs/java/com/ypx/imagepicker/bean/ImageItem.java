package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for YImagePicker's picked item (com.ypx.imagepicker, not served here): file path,
 * content uri and mime type.
 */
public class ImageItem implements Serializable {
    private String path;
    private String uri;
    private String mimeType;

    public ImageItem() {
    }

    public ImageItem(String path, String uri, String mimeType) {
        this.path = path;
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public String getMimeType() {
        return mimeType;
    }
}
