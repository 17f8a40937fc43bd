package com.ypx.imagepicker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Stand-in for YImagePicker's media scanner (com.ypx.imagepicker, not served here).
 */
public class PSingleMediaScanner {
    public static void refresh(Context context, String path, Object listener) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
