/*
 * Extends DialogX's CustomDialog so its setters return HyqCustomDialog, which lets calls be
 * chained. An optional tag is placed on the custom view whenever it is fetched, so the dialog can
 * be found by that tag. show opens on a chosen Activity when one was set, and otherwise uses the
 * library's default show.
 */
package com.dallelin.hyq.util;

import android.app.Activity;
import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

/**
 * 首页弹窗：DialogX 的 CustomDialog，绑定与生命周期回调以 HyqCustomDialog 为类型
 */
public class HyqCustomDialog extends CustomDialog {
    private Activity activity;
    private String tag;

    /**
     * The unchecked warning is suppressed because setCustomView is given a raw OnBindView.
     */
    @SuppressWarnings("unchecked")
    public static HyqCustomDialog build(OnBindView onBindView) {
        HyqCustomDialog dialog = new HyqCustomDialog();
        dialog.setCustomView(onBindView);
        return dialog;
    }

    /** 带标记的弹窗：标记放在自定义布局的 tag 上，用于在弹窗队列中查找（如 "privacy"） */
    public static HyqCustomDialog build(OnBindView onBindView, String tag) {
        HyqCustomDialog dialog = new HyqCustomDialog();
        dialog.setCustomView(onBindView);
        dialog.tag = tag;
        return dialog;
    }

    @Override
    public View getCustomView() {
        View view = super.getCustomView();
        // The tag is reapplied on every fetch, but only when both the view and the tag exist.
        if (view != null && tag != null) view.setTag(tag);
        return view;
    }

    @Override
    public HyqCustomDialog setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        return this;
    }

    @Override
    public HyqCustomDialog setMaskColor(int color) {
        super.setMaskColor(color);
        return this;
    }

    /** 显示在这个页面上（排队弹出时用） */
    public HyqCustomDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public HyqCustomDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public HyqCustomDialog show() {
        // super.show() is used without an activity, and super.show(activity) with one. The result
        // is cast back so the chained type is kept.
        return activity == null ? (HyqCustomDialog) super.show() : (HyqCustomDialog) super.show(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public HyqCustomDialog setDialogLifecycleCallback(DialogLifecycleCallback callback) {
        super.setDialogLifecycleCallback(callback);
        return this;
    }
}
