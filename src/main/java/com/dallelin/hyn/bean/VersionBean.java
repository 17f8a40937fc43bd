/*
 * Holds the newest version's number, download link, notes (in remake) and updateLevel as a string
 * code.
 */
package com.dallelin.hyn.bean;

/**
 * 新版本信息：版本号、下载地址、说明、升级级别（01 建议，02 强制）
 */
public class VersionBean {
    private String appVersionNo;
    private String appDownloadLink;
    private String remake;
    private String updateLevel;

    public String getAppVersionNo() {
        return appVersionNo;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public String getRemake() {
        return remake;
    }

    public String getUpdateLevel() {
        return updateLevel;
    }
}
