/*
 * Sizes itself to the aspect ratio of its background bitmap: the bitmap size is read once in the
 * constructor, and onMeasure keeps the offered width and derives the height from it.
 */
package com.dallelin.hyq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoAdjustHeightImageView extends AppCompatImageView {

    private int imageWidth;

    private int imageHeight;

    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getImageSize();
    }

    private void getImageSize() {
        Drawable drawable = getBackground();
        if (drawable == null) {
            return;
        }
        // Assumes the background is a BitmapDrawable; a background set after construction is never
        // measured.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 没有背景图时无法按比例计算高度
        if (imageWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: a 750x300 bitmap at width 1080
        // gives 300 * 1080 / 750 = 432.
        int height = imageHeight * width / imageWidth;
        setMeasuredDimension(width, height);
    }
}
