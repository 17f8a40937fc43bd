/*
 * onComplete casts its data to an item list without a check.
 */
package com.ypx.imagepicker.data;

import com.torlalia.pagecallbakc.OnCompleteListener;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Stand-in for YImagePicker's result listener (com.ypx.imagepicker, not served here).
 */
public interface OnImagePickCompleteListener extends OnCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);

    @SuppressWarnings("unchecked")
    @Override
    default void onComplete(Object data) {
        onImagePickComplete((ArrayList<ImageItem>) data);
    }
}
