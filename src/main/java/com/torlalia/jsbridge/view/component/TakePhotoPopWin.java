package com.torlalia.jsbridge.view.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 选择方式的弹窗：按 menu（逗号分隔的 camera、selectFile、video）列出 拍照(0)、从相册选择(1)、拍摄视频(2)，取消为 -1
 */
public class TakePhotoPopWin extends PopupWindow {

    public interface CallBack {
        void callBack(int code);
    }

    public TakePhotoPopWin(Activity activity, String menu, CallBack callBack) {
        this(activity, menu, callBack, null);
    }

    public TakePhotoPopWin(Activity activity, String menu, final CallBack callBack, String title) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) root.addView(item(activity, title, Color.parseColor("#999999")));
        String items = menu == null ? "" : menu;
        if (items.contains("camera")) root.addView(option(activity, "拍照", 0, callBack));
        if (items.contains("selectFile")) root.addView(option(activity, "从相册选择", 1, callBack));
        if (items.contains("video")) root.addView(option(activity, "拍摄视频", 2, callBack));
        root.addView(option(activity, "取消", -1, callBack));
        setContentView(root);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView option(Activity activity, String text, final int code, final CallBack callBack) {
        TextView view = item(activity, text, Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            dismiss();
            callBack.callBack(code);
        });
        return view;
    }

    private static TextView item(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
