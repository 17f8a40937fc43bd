/*
 * Holds the arguments that device calls may carry: phone number, IP address, NFC type, callback
 * name, and file URL and name.
 */
package com.torlalia.jsbridge.device;

/**
 * device.* 的参数
 */
public class DeviceParamsBean {
    private String tel;
    private String ipAddress;
    private String nfcType;
    /**
     * The callback name that a reply is sent back to.
     */
    private String callBack;
    private String fileUrl;
    private String fileName;

    public String getTel() {
        return tel;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNfcType() {
        return nfcType;
    }

    public String getCallBack() {
        return callBack;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
