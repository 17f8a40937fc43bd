/*
 * Turns an image picker launcher result into an OnCompleteListener call. A successful result hands
 * over the picked items. Any other result is reported as a PickerError, but only when the listener
 * also implements the picker's failure interface.
 */
package com.torlalia.pagecallbakc;

import android.content.Intent;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.helper.launcher.PLauncher;

import java.util.ArrayList;

/**
 * Activity跳转回调
 */
public class BaseActivityCallBack implements PLauncher.Callback {
    private OnCompleteListener listener;

    public static BaseActivityCallBack create(OnCompleteListener listener){
        return new BaseActivityCallBack(listener);
    }

    private BaseActivityCallBack(OnCompleteListener listener){
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Success needs result code 1433 and a pickerResult extra, which is read back as the
        // serialized ArrayList of ImageItem.
        if (listener != null && resultCode == 1433 && data.hasExtra("pickerResult")) {
            ArrayList<ImageItem> temp = (ArrayList<ImageItem>) data.getSerializableExtra("pickerResult");
            listener.onComplete(temp);
        } else {
            if (listener instanceof OnImagePickCompleteListener2) {
                // A plain zero result code is mapped to the picker's cancel code before
                // conversion, so backing out of the picker reports CANCEL.
                if (resultCode == 0) {
                    resultCode = PickerError.CANCEL.getCode();
                }
                ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.valueOf(resultCode));
            }
        }
    }
}
