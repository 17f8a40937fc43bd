/*
 * Shows an AlertDialogFragment with the given title, content and click listener. It goes through
 * the activity's support fragment manager under the tag "alert".
 */
package com.dallelin.trade.utils;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.trade.fragment.dialog.AlertDialogFragment;

/**
 * 对话框
 */
public class DialogUtils {
    public static void showAlertDialog(FragmentActivity activity, String title, String content,
                                       AlertDialogFragment.AlertDialogOnClickListener listener) {
        AlertDialogFragment.newInstance(title, content, listener)
                .show(activity.getSupportFragmentManager(), "alert");
    }
}
