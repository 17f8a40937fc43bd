package com.mylhyl.circledialog.view.listener;

import android.view.View;

/**
 * Stand-in for CircleDialog's button listener (com.mylhyl.circledialog, not served here):
 * returning true closes the dialog.
 */
public interface OnButtonClickListener {
    boolean onClick(View v);
}
