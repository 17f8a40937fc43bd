package com.ypx.imagepicker.bean;

import android.net.Uri;

/**
 * Stand-in for YImagePicker's copied-file result (com.ypx.imagepicker, not served here).
 */
public class UriPathInfo {
    public Uri uri;
    public String absolutePath;

    public UriPathInfo(Uri uri, String absolutePath) {
        this.uri = uri;
        this.absolutePath = absolutePath;
    }
}
