/*
 * A settings row built in code: a horizontal LinearLayout holding an icon, a title, a value text,
 * a red dot and an arrow, in that order. The icon, dot and arrow start hidden. init sets the text
 * and, optionally, the icon; showArrowImage, showRedImage and hideRedImage toggle the extras. All
 * sizes go through ScreenUtil.dip2px, so they scale with screen density.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.iot.R;
import com.dallelin.utils.ScreenUtil;

/**
 * 设置项的一行：图标、标题、右侧内容、红点、箭头
 */
public class InfoView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView dataView;
    private final View redView;
    private final ImageView arrowView;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp of padding on every side of the row.
        int padding = ScreenUtil.dip2px(context, 15);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        // The icon is 22dp square, with a 10dp gap before the title.
        LayoutParams iconParams = new LayoutParams(ScreenUtil.dip2px(context, 22), ScreenUtil.dip2px(context, 22));
        iconParams.rightMargin = ScreenUtil.dip2px(context, 10);
        addView(iconView, iconParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#1C1C1E"));
        // The title has width 0 and weight 1, so it takes all the leftover space and pushes the
        // value, dot and arrow to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dataView = new TextView(context);
        dataView.setTextColor(Color.parseColor("#737782"));
        addView(dataView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        redView = new View(context);
        // The dot is drawn as a filled oval, so no image resource is needed; at 8dp square it
        // renders as a circle.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#F55858"));
        redView.setBackground(dot);
        // Hidden with GONE, so the dot and its 6dp margin take no space until the dot is shown.
        redView.setVisibility(GONE);
        LayoutParams redParams = new LayoutParams(ScreenUtil.dip2px(context, 8), ScreenUtil.dip2px(context, 8));
        redParams.leftMargin = ScreenUtil.dip2px(context, 6);
        addView(redView, redParams);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.black_right_arrow);
        arrowView.setVisibility(GONE);
        addView(arrowView, new LayoutParams(ScreenUtil.dip2px(context, 16), ScreenUtil.dip2px(context, 16)));
    }

    public void init(String title) {
        titleView.setText(title);
    }

    /** 标题、内容和左侧图标（0 为无图标） */
    public void init(String title, String data, int iconRes) {
        init(title);
        setData(data);
        // A zero or negative id leaves the icon as it was. Once a row has been given an icon, it
        // stays visible on later calls.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        }
    }

    public void setData(String data) {
        dataView.setText(data);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showArrowImage() {
        arrowView.setVisibility(VISIBLE);
    }

    public void showRedImage() {
        redView.setVisibility(VISIBLE);
    }

    public void hideRedImage() {
        redView.setVisibility(GONE);
    }
}
