package com.torlalia.jsbridge.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 选图界面的图片加载（Glide）
 */
public class WeChatPresenter implements IPickerPresenter {
    @Override
    public void displayImage(View view, ImageItem item, int size, boolean isThumbnail) {
        Glide.with(view).load(item.getPath()).override(size).into((ImageView) view);
    }
}
