package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

/**
 * Stand-in for CircleDialog's button configurator (com.mylhyl.circledialog, not served here).
 */
public interface ConfigButton {
    void onConfig(ButtonParams params);
}
