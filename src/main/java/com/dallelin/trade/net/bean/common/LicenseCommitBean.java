/*
 * Result of submitting a license: the new license id and its image address, both read-only.
 */
package com.dallelin.trade.net.bean.common;

/**
 * 证照提交的返回
 */
public class LicenseCommitBean {
    private String licenseId;
    private String imgUrl;

    public String getLicenseId() {
        return licenseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
