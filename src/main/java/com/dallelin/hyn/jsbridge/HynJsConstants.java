/*
 * Holds the action strings a web page sends through the JS bridge, each a "hyn." prefix plus an
 * action name. HynJsFuc switches on these exact values to choose what to do, so a value changed
 * here must also change in the page that sends it.
 */
package com.dallelin.hyn.jsbridge;

public class HynJsConstants {
    /**
     * Interface fields are implicitly public static final, which lets these strings serve as case
     * labels in a switch.
     */
    public interface  Hyn{
        /**
         * 通知
         */
        String NOTIFY="hyn.notify";
        /**
         * NFC读写
         */
        String readNFC="hyn.nfcread";
        /**
         * Handled the same way as readNFC but posted under its own action, so receivers can tell
         * reads from writes.
         */
        String writeNFC="hyn.nfcwrite";

        /**
         * 监听键盘高度变化，回调给当前调用
         */
        String KEYBOARD="hyn.keyboard";

        /**
         * 刷新用户信息
         */
        String REFUSHUSERINFO="hyn.refushUserInfo";
        /**
         * 地址转码 provinceCode,cityCode,countyCode
         */
        String ADDRESSCONVERT="hyn.addressConvert";
        /**
         * 打开易气站首页，关闭自己
         */
        String  OPENHOMEPAGE="hyn.openHomePage";
        /**
         * 打开易气站指定页面
         */
        String OPENNATIVEPAGE="hyn.openNativePage";
        /**
         * 打开自定义横屏页面
         */
        String OPENLANDSCAPEWEBVIEW = "hyn.openLandscapeWebView";

        /**
         * 获取用户信息
         */
        String HYNGETUSERINFO = "hyn.getUserInfo";
        /**
         * 设置软键盘模式为未指定
         */
        String HYNADJUSTUNSPECIFIED = "hyn.adjustUnspecified";
        /**
         * 跳转客服页
         */
        String HYNOPENONLINESERVICEPAGE = "hyn.openOnlineServicePage";

        /**
         * H5中弹出的弹窗，是否关闭（关闭H5中弹出的那个弹框）
         */
        String HYNCLOSEH5DIALOG = "hyn.closeH5Dialog";
        /**
         * Dismisses the privacy dialog and then posts a privacy-agree event.
         */
        String HYNCLOSEPRIVACYDIALOG = "hyn.closePrivacyDialog";
        /**
         * 监听键盘高度变化，回调给 keyboardHeightChange
         */
        String NEWKEYBOARD="hyn.newKeyboard";

        /**
         * Answers the page with an isWeChatInstalled flag inside a success object.
         */
        String HYNISWECHATINSTALLED = "hyn.isWeChatInstalled";
    }

}
