/*
 * A text view whose compound drawables can be resized to squares the size of its text.
 */
package com.dallelin.hyq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图标的文字：setDrawableSize 把四周图标缩放到文字高度
 */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableSize() {
        // Text size is in pixels, so 14sp at density 3 gives 42px square icons.
        int size = (int) getTextSize();
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) drawable.setBounds(0, 0, size, size);
        }
        // setCompoundDrawables keeps the bounds just set, unlike the intrinsic-bounds variant, so
        // it must run after setBounds for the new size to show.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
