package com.dallelin.hyq.event;

public class HyqEvent {
    /** 隐私协议用户同意 */
    public static final String HYQ_PRIVACY_AGREE = "HYQ_PRIVACY_AGREE";
    /** 测试event */
    public static final String HYQ_TEST = "HYQ_TEST";
    public static final String HYQ_JPUSH_003 = "HYQ_JPUSH_003";
    public static final String HYQ_JPUSH_DEFAULT = "HYQ_JPUSH_DEFAULT";
}
