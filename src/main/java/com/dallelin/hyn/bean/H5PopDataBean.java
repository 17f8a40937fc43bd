/*
 * Serializable pair of a popup flag and a URL string, so instances can be passed wherever
 * Serializable is required.
 */
package com.dallelin.hyn.bean;

import java.io.Serializable;

public class H5PopDataBean implements Serializable {

    private boolean isPopup;
    private String paramUrl;

    /**
     * Uses boolean is/set naming, so the bean property is popup.
     */
    public boolean isPopup() {
        return isPopup;
    }

    public void setPopup(boolean popup) {
        isPopup = popup;
    }

    public String getParamUrl() {
        return paramUrl;
    }

    public void setParamUrl(String paramUrl) {
        this.paramUrl = paramUrl;
    }
}
