/*
 * A click listener that drops repeat clicks on a view id within 800 ms and passes the others to
 * onNoDoubleClick.
 */
package com.dallelin.hyq.widget;

import android.util.SparseArray;
import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 800;
    private SparseArray<Long> lastClickViewArray = new SparseArray<>();

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A view with no earlier click gets -1 and always passes. For example, clicks at 1000 and
        // 1500 ms: the second is dropped (500 ≤ 800). Since a dropped click does not update the
        // time, one at 1900 passes (900 > 800). Views that share an id share one timestamp.
        long lastClickTime = lastClickViewArray.get(v.getId(), -1l);
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            //注 view.setId(int id)时前提要保证id的唯一性 Xml约束：android:id="@+id/XXX"  Java代码 view.setId(R.id.XXX)
            lastClickViewArray.put(v.getId(), currentTime);
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
