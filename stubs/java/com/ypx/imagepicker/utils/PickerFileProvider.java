package com.ypx.imagepicker.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for YImagePicker's file provider (com.ypx.imagepicker, not served here): content uris
 * through the app's FileProvider ({package}.fileProvider).
 */
public class PickerFileProvider {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
