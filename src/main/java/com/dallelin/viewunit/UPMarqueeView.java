/*
 * A ViewFlipper that slides its children upward one at a time. setViews swaps in a new list and
 * runs the 3-second rotation only when there is more than one item.
 */
package com.dallelin.viewunit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的跑马灯，多于一条时自动轮播
 */
public class UPMarqueeView extends ViewFlipper {
    /**
     * Milliseconds between flips; each flip's slide takes 500 ms of that time.
     */
    private static final int INTERVAL = 3000;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming view moves from one of its own heights below into place, and the outgoing
        // view moves from its place to one height above.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setViews(List<View> views) {
        // Stopping before removing children keeps a flip from firing while the list is being
        // replaced.
        stopFlipping();
        removeAllViews();
        // A null list leaves the flipper empty and stopped.
        if (views == null) return;
        for (View view : views) {
            addView(view);
        }
        // A single item stays still, since there is nothing to rotate to.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
