package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

/**
 * Stand-in for YImagePicker's result listener with failures (com.ypx.imagepicker, not served here).
 */
public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
