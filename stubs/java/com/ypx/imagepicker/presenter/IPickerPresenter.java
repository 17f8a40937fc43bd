package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;

/**
 * Stand-in for YImagePicker's UI presenter (com.ypx.imagepicker, not served here): loads an
 * item's picture into a view.
 */
public interface IPickerPresenter extends Serializable {
    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);
}
