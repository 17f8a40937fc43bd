/*
 * A form row built in code: a red asterisk, a fixed-width title and a borderless EditText that
 * fills the rest of the row. The init methods set the title, text, hint, editability, a trailing
 * icon and the click handler; getValue returns the trimmed input.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.utils.ScreenUtil;

/**
 * 表单的一行：必填标记、标题、输入框
 */
public class SetInfoSubView extends LinearLayout {
    private final TextView mustView;
    private final TextView titleView;
    private final EditText infoView;

    public SetInfoSubView(Context context) {
        this(context, null);
    }

    public SetInfoSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        mustView = new TextView(context);
        mustView.setText("*");
        mustView.setTextColor(Color.parseColor("#F55858"));
        // The asterisk always stays in the layout; setIsMust hides it with INVISIBLE, so titles
        // stay aligned across rows.
        addView(mustView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#1C1C1E"));
        // A fixed 110dp title width keeps the inputs of stacked rows lined up in one column.
        addView(titleView, new LayoutParams(ScreenUtil.dip2px(context, 110), LayoutParams.WRAP_CONTENT));
        infoView = new EditText(context);
        // A null background removes the EditText's default underline, so only the text shows.
        infoView.setBackground(null);
        infoView.setTextSize(14);
        addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** 可输入的一项：标题、提示 */
    public void initDataForEdit(String title, String hint, boolean isMust) {
        titleView.setText(title);
        infoView.setHint(hint);
        setIsMust(isMust);
    }

    /** 标题与内容，isEdit 为 false 时只读 */
    public void initDataForEdit1(String title, String value, boolean isEdit) {
        titleView.setText(title);
        infoView.setText(value);
        // Disabling the field blocks typing and focus while the value stays visible.
        infoView.setEnabled(isEdit);
    }

    /** 标题、内容、提示、右侧图标（-1 为无）、点击 */
    public void init(String title, String value, String hint, int iconRes, View.OnClickListener click) {
        titleView.setText(title);
        infoView.setText(value);
        infoView.setHint(hint);
        // Only a positive id adds an icon at the input's right end, so -1 or 0 skips it. An icon
        // set on an earlier call is not cleared.
        if (iconRes > 0) infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        setClick(click);
    }

    public void setIsMust(boolean isMust) {
        mustView.setVisibility(isMust ? VISIBLE : INVISIBLE);
    }

    /** 内容与提示（提示为 null 时不变） */
    public void setData(String value, String hint) {
        infoView.setText(value);
        if (hint != null) infoView.setHint(hint);
    }

    public void setClick(View.OnClickListener click) {
        // The same listener goes on both the row and the EditText, so a tap on the input, which
        // the EditText would otherwise take for itself, also fires it.
        setOnClickListener(click);
        infoView.setOnClickListener(click);
    }

    public String getValue() {
        // The value is trimmed, so input made only of whitespace reads as empty.
        return infoView.getText().toString().trim();
    }

    public EditText getInfoView() {
        return infoView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
