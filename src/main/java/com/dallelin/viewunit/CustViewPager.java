/*
 * A ViewPager that ignores all touch input, so pages change only through calls such as
 * setCurrentItem made from code.
 */
package com.dallelin.viewunit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 主页的 ViewPager：页面只随底部标签切换，不响应左右滑动
 */
public class CustViewPager extends ViewPager {
    public CustViewPager(Context context) {
        super(context);
    }

    public CustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the child views inside the pages.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming no touch events means a drag never starts a page swipe.
        return false;
    }
}
