/*
 * A FrameLayout that inflates a layout holding an image and a title text into itself, then exposes
 * setters for the text and for the image's visibility.
 */
package com.dallelin.hyq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallelin.iot.R;

/**
 * 自定义标题
 */
public class AutoDrawableTextview extends FrameLayout {

    private TextView title;
    private ImageView img;

    public AutoDrawableTextview(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AutoDrawableTextview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoDrawableTextview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor calls init, so title and img are set before any setter runs;
        // attachToRoot true makes this view the parent of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_textview_imageview, this, true);
        img = findViewById(R.id.img_auto_title);
        title = findViewById(R.id.tv_auto_title);
    }

    public void setAutoTitle(String t) {
        title.setText(t);
    }

    /**
     * Takes the View visibility constants, such as VISIBLE or GONE.
     */
    public void setImageViewVisibility(int visibility) {
        img.setVisibility(visibility);
    }

}
