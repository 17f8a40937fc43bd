/*
 * Builds and shows a dialog anchored at the bottom that hosts the RegionPopupWindow from
 * layout_region, preloaded with an earlier choice, and returns the dialog already shown. The close
 * and positive callbacks only dismiss it. Picking an item passes the chosen province, city and
 * area to the listener, if one is given, and then dismisses. The window spans the full screen
 * width and four fifths of its height, and a tap outside closes it.
 */
package com.dallelin.component.addselector;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dallelin.component.addselector.bean.Area;
import com.dallelin.component.addselector.bean.City;
import com.dallelin.component.addselector.bean.Province;
import com.dallelin.iot.R;

/**
 * 弹窗
 */
public class RegionDialog {

    /**
     * level and the three names go straight to setHistory to preselect the earlier choice;
     * listener may be null.
     */
    public static Dialog show(Context context, int level, String province, String city, String area, onRegionSelectListener listener) {

        final Dialog dialog = new Dialog(context, R.style.DialogCommonStyle);//后面一个style是透明背景
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setContentView(R.layout.layout_region);
        RegionPopupWindow regionPpw = (RegionPopupWindow) dialogWindow.findViewById(R.id.regionPpw);
        regionPpw.setHistory(level, province, city, area);
        regionPpw.setOnForkClickListener(() -> {
            dialog.dismiss();
        });
        regionPpw.setOnPositiveListener(() -> {
            dialog.dismiss();
        });
        regionPpw.setOnItemClickListener((s, c, c1) -> {
            if (listener != null) listener.onRegionSelect(s, c, c1);
            dialog.dismiss();
        });
        //点击外部空白处关闭对话框
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenPix(context).widthPixels; // 宽度
        // Integer arithmetic: a screen 1920 pixels tall gives 1920 * 4 / 5 = 1536 pixels.
        lp.height = getScreenPix(context).heightPixels * 4 / 5; //底部出现，高度为屏幕的4/5
        dialogWindow.setAttributes(lp);
        //进入退出的动画
        dialogWindow.setWindowAnimations(R.style.AnimBottom);


        dialog.show();

        return dialog;

    }

    private static DisplayMetrics getScreenPix(Context context) {
        // Reads the metrics of the default display, and each call fills a new DisplayMetrics
        // object.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public interface onRegionSelectListener {
        void onRegionSelect(Province province, City city, Area area);
    }
}
