package com.dallelin.trade.net.bean.user;

import java.io.Serializable;

/**
 * 证照：id、类型、状态、加水印图片
 */
public class LicenseBean implements Serializable {
    private String licenseId;
    private String licenseType;
    private int licenseStatus;
    private String licenseFrontAddressWatermark;

    public String getLicenseId() {
        return licenseId;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public int getLicenseStatus() {
        return licenseStatus;
    }

    public String getLicenseFrontAddressWatermark() {
        return licenseFrontAddressWatermark;
    }
}
