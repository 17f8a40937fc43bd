/*
 * String constants naming share targets; each constant's value equals its own name.
 */
package com.torlalia.jsbridge.system.share;

public interface PlatForm {
    String WEIXIN = "WEIXIN";//微信好友
    String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";//微信朋友圈
    String QQ = "QQ";
    String QZONE = "QZONE";
    String WEIXIN_FAVORITE = "WEIXIN_FAVORITE";
}
