/*
 * Subclass of SmartRefreshLayout that adds only the constructors for creation in code and from
 * XML, with no behaviour of its own.
 */
package com.dallelin.trade.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 首页下拉刷新（SmartRefreshLayout）
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {
    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
