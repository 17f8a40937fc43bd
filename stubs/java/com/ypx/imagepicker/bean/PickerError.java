/*
 * Failure codes; valueOf maps any unknown code to OTHER.
 */
package com.ypx.imagepicker.bean;

/**
 * Stand-in for YImagePicker's failure codes (com.ypx.imagepicker, not served here).
 */
public enum PickerError {
    CANCEL(-26883), TAKE_PHOTO_FAILED(-26884), OTHER(-26885);

    private final int code;

    PickerError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PickerError valueOf(int code) {
        for (PickerError error : values()) {
            if (error.code == code) return error;
        }
        return OTHER;
    }
}
