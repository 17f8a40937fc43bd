/*
 * Turns keyboard height reports from Keyboard4Utils into a visibility flag: any height above zero
 * counts as shown, and zero or less as hidden.
 */
package com.dallelin.hyn;

import android.app.Activity;

import com.dallelin.hyq.util.Keyboard4Utils;

/**
 * 软键盘显示/收起
 */
public class KeyboardManager {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisible(boolean isVisible);
    }

    public static void setKeyboardVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
        Keyboard4Utils.registerKeyboardHeightListener(activity, height -> listener.onKeyboardVisible(height > 0));
    }
}
