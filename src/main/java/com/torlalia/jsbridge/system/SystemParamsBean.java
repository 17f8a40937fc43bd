/*
 * Read-only holder for the parameters of system.* calls. It has only getters, so its values come
 * from whatever writes the private fields directly, and fields never set keep false, 0 or null.
 */
package com.torlalia.jsbridge.system;

/**
 * system.* 的参数
 */
public class SystemParamsBean {
    private boolean isGlobal;
    private String url;
    private String refer;
    private String text;
    private String appId;
    private String key;
    private String title;
    /**
     * Stored as an int rather than a boolean, so it can hold more than two values; it is 0 when
     * absent.
     */
    private int showWebViewToolbar;
    private boolean fullScreen;
    private boolean closeWhenBack;
    private boolean selectEnable;
    private String toolbarBgColor;
    private String toolbarTintColor;

    public boolean isGlobal() {
        return isGlobal;
    }

    public String getUrl() {
        return url;
    }

    public String getRefer() {
        return refer;
    }

    public String getText() {
        return text;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getShowWebViewToolbar() {
        return showWebViewToolbar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isCloseWhenBack() {
        return closeWhenBack;
    }

    public boolean isSelectEnable() {
        return selectEnable;
    }

    public String getToolbarBgColor() {
        return toolbarBgColor;
    }

    public String getToolbarTintColor() {
        return toolbarTintColor;
    }
}
