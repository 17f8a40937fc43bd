/*
 * A LinearLayout whose toOn marks one child as selected and clears the rest, so selector
 * backgrounds switch with it.
 */
package com.dallelin.viewunit.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标签栏：toOn 选中第 index 个子 View，其余取消选中
 */
public class SLinearLayout extends LinearLayout {
    public SLinearLayout(Context context) {
        super(context);
    }

    public SLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toOn(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An out-of-range index, such as -1, clears every child.
            getChildAt(i).setSelected(i == index);
        }
    }
}
