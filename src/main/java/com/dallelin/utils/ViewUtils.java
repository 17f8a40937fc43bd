/*
 * Static view helpers: a generic findViewById cast, a global click throttle and a height fix for a
 * GridView placed inside a scrolling parent.
 */
package com.dallelin.utils;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * View 工具
 */
public class ViewUtils {
    /** 两次点击的最小间隔 */
    private static final long CLICK_INTERVAL = 800;
    /**
     * Shared by every caller, so an accepted click on one view blocks clicks on any other view for
     * 800 ms.
     */
    private static long lastClickTime;

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) view.findViewById(id);
    }

    /** 防止连续点击：距上次可点击的时间不足间隔时返回 false */
    public static boolean isCanClicl() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not reset the timer. Clicks at 0, 500 and 900 ms are accepted,
        // rejected and accepted.
        if (now - lastClickTime < CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }

    /** 让嵌套的 GridView 按行数撑开高度 */
    public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;
        // Measures only the first item and assumes every row has that item's height.
        View item = adapter.getView(0, null, gridView);
        // Zero specs are UNSPECIFIED, so the item reports its natural size.
        item.measure(0, 0);
        // Ceiling division: 7 items in 3 columns give 3 rows.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        // Rows times item height, plus the spacing between rows only: 3 rows of 100px with 10px
        // spacing give 320.
        gridView.getLayoutParams().height = item.getMeasuredHeight() * rows
                + gridView.getVerticalSpacing() * (rows - 1);
        gridView.requestLayout();
    }
}
