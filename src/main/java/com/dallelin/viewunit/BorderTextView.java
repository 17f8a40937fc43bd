/*
 * A TextView whose setTextColorAndBorder sets the text color and swaps the background for a
 * rounded outline in the given color.
 */
package com.dallelin.viewunit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带圆角边框的 TextView
 */
public class BorderTextView extends AppCompatTextView {
    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColorAndBorder(int textColor, int borderColor) {
        setTextColor(textColor);
        GradientDrawable border = new GradientDrawable();
        // Corners are 4dp, converted with the screen density.
        border.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // The stroke is the density truncated to whole pixels with at least 1px, so density 2.75
        // gives 2px. The drawable has no fill color and replaces any earlier background.
        border.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), borderColor);
        setBackground(border);
    }
}
