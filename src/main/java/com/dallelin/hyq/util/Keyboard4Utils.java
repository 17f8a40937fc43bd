/*
 * Reports soft-keyboard height changes by watching every global layout of the activity's decor
 * view. The listener is called only when the computed height differs from the previous one.
 */
package com.dallelin.hyq.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘高度变化：高度变化时回调（收起为 0）
 */
public class Keyboard4Utils {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    public static void registerKeyboardHeightListener(Activity activity, final KeyboardHeightListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting at -1 guarantees the first layout is reported, even if the keyboard is
            // closed at that point (height 0).
            private int last = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // The keyboard height is the part of the root view below the visible display
                // frame.
                int height = root.getRootView().getHeight() - visible.bottom;
                // Gaps under an eighth of the root height count as no keyboard. With a 2400px
                // root, the threshold is 300px, so a 120px bar reads as 0.
                if (height < root.getRootView().getHeight() / 8) height = 0;
                if (height != last) {
                    last = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        });
    }
}
