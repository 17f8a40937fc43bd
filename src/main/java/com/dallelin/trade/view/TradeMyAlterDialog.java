/*
 * Builder wrapper around the platform AlertDialog for a one-button prompt. The setters forward to
 * AlertDialog.Builder, and builder() creates the dialog, optionally sizing it when it is shown.
 */
package com.dallelin.trade.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * 单按钮提示框
 */
public class TradeMyAlterDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * 0 means unset, and the platform then decides the width.
         */
        private int width;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setButtonOne(String text, final View.OnClickListener listener) {
            // The listener receives null as its view, so it must not rely on that argument.
            builder.setPositiveButton(text, (dialog, which) -> listener.onClick(null));
            return this;
        }

        /** 宽度为设置宽度的 80% */
        public AlertDialog builder() {
            AlertDialog dialog = builder.create();
            if (width > 0) {
                // The layout is applied in the show listener. Integer math: a width of 1000 gives
                // 800, and 999 gives 799.
                dialog.setOnShowListener(d -> dialog.getWindow().setLayout(width * 4 / 5, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return dialog;
        }
    }
}
