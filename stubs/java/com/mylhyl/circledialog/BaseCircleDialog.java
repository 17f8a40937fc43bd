/*
 * Shows the Builder's title, text and buttons as an AlertDialog; once shown, each button takes its
 * color and closes the dialog unless its listener returns false.
 */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for CircleDialog's dialog fragment (com.mylhyl.circledialog, not served here): an
 * AlertDialog with the builder's title, text and buttons.
 */
public class BaseCircleDialog extends DialogFragment {
    CircleDialog.Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(builder.title)
                .setMessage(builder.text)
                .setPositiveButton(builder.positiveText, null)
                .setNegativeButton(builder.negativeText, null)
                .create();
        dialog.setOnShowListener(d -> {
            bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), builder.positive, builder.positiveParams);
            bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder.negative, builder.negativeParams);
        });
        return dialog;
    }

    private void bind(Button button, com.mylhyl.circledialog.view.listener.OnButtonClickListener listener,
                      com.mylhyl.circledialog.params.ButtonParams params) {
        if (button == null) return;
        button.setTextColor(params.textColor);
        button.setOnClickListener(v -> {
            if (listener == null || listener.onClick(v)) dismissAllowingStateLoss();
        });
    }
}
