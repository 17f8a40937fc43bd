/*
 * Full-screen dialog that shows one picture on a black background. setUrl loads the picture
 * through Glide into the single ImageView that fills the dialog, and a tap on that view dismisses
 * the dialog.
 */
package com.dallelin.trade.subview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看证照图片，点击关闭
 */
public class ShowPhotoDialog extends Dialog {
    private final ImageView imageView;

    public ShowPhotoDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setBackground(new ColorDrawable(Color.BLACK));
        // The image view is the whole content view, so a tap anywhere on the screen closes the
        // dialog.
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
    }

    public void setUrl(String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }
}
