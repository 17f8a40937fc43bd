/*
 * A RelativeLayout whose constructors only forward to the superclass, and whose suggested minimum
 * height is a fixed value instead of one taken from the background or minHeight.
 */
package com.dallelin.hyq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //建议的最小高度固定为100
    @Override
    protected int getSuggestedMinimumHeight() {
        // The value is in raw pixels, not dp, so its physical size changes with screen density.
        return 100;
    }
}
