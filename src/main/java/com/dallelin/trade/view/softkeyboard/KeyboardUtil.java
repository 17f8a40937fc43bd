/*
 * Hides the soft keyboard for an activity. It uses the focused view's window token, or the decor
 * view's token when nothing has focus.
 */
package com.dallelin.trade.view.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {
    /** 收起当前焦点所在的软键盘 */
    public static void hideKeyboard2(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The decor view supplies a window token when no view has focus.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
