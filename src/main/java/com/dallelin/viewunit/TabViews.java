/*
 * A horizontal row of equal-width text tabs. setTabName rebuilds the tabs, a click reports its
 * index to the listener, and selectedTab recolors the tabs; the last selected index survives
 * rebuilds.
 */
package com.dallelin.viewunit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向标签：setTabName 生成标签，setTabs 接收点击，selectedTab 高亮
 */
public class TabViews extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#1677FF");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    /**
     * Set through setTabs; while it is null, clicks do nothing.
     */
    private SelectedTabListener listener;
    /**
     * Starts at 0, so the first tab is highlighted after the first setTabName.
     */
    private int selected;

    public interface SelectedTabListener {
        void selectedTab(int i);
    }

    public TabViews(Context context) {
        super(context);
    }

    public TabViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabName(String[] names) {
        removeAllViews();
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            // A click only notifies the listener. The highlight moves only when something calls
            // selectedTab.
            tab.setOnClickListener(v -> {
                if (listener != null) listener.selectedTab(index);
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the stored index to the new tabs; an index beyond the new count leaves every
        // tab unselected.
        selectedTab(selected);
    }

    public void setTabs(SelectedTabListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index even when no tab matches it, so a later setTabName can highlight it.
     */
    public void selectedTab(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTabName adds only TextViews; any other child view added
            // here would throw.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
