package com.torlalia.jsbridge.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.util.StatusBarCompat;

/**
 * 网页容器的标题栏：返回按钮、标题、右侧图标；顶部留出状态栏高度
 */
public class TitleBarView extends LinearLayout {
    private final RelativeLayout titleRow;
    private final TextView backBtn;
    private final TextView titleView;
    private final ImageView rightImg;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        titleRow = new RelativeLayout(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        backBtn = new TextView(context);
        backBtn.setGravity(Gravity.CENTER_VERTICAL);
        backBtn.setPadding(height / 4, 0, height / 4, 0);
        backBtn.setContentDescription("返回");
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        titleRow.addView(backBtn, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRow.addView(titleView, titleParams);

        rightImg = new ImageView(context);
        rightImg.setVisibility(GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(height, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        titleRow.addView(rightImg, rightParams);
    }

    /** hide 为 true 时只留状态栏高度，否则显示标题行 */
    public void setTitleVisibilityWithPadding(Activity activity, boolean hide) {
        setPadding(0, StatusBarCompat.getStatusBarHeight(activity), 0, 0);
        titleRow.setVisibility(hide ? GONE : VISIBLE);
    }

    /** 返回图标，-1 为不显示图标 */
    public void setBackIcon(int resId) {
        backBtn.setCompoundDrawablesWithIntrinsicBounds(resId > 0 ? resId : 0, 0, 0, 0);
    }

    public TextView getBackBtn() {
        return backBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getRightImg() {
        return rightImg;
    }
}
