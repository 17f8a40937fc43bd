/*
 * Builder collects a title, text, two labelled buttons with listeners and styles edited in place
 * by the config calls; show hands the builder itself to a new BaseCircleDialog tagged
 * circleDialog.
 */
package com.mylhyl.circledialog;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;

/**
 * Stand-in for CircleDialog (com.mylhyl.circledialog, not served here): a title, a text and two
 * buttons shown as a dialog fragment.
 */
public class CircleDialog {

    public static class Builder {
        String title;
        String text;
        String positiveText;
        String negativeText;
        OnButtonClickListener positive;
        OnButtonClickListener negative;
        final ButtonParams positiveParams = new ButtonParams();
        final ButtonParams negativeParams = new ButtonParams();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPositive(String text, OnButtonClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegative(String text, OnButtonClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = new BaseCircleDialog();
            dialog.builder = this;
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
