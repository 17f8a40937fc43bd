package com.mylhyl.circledialog.params;

/**
 * Stand-in for CircleDialog's button style (com.mylhyl.circledialog, not served here).
 */
public class ButtonParams {
    public int textColor = 0xFF333333;
}
