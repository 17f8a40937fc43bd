/*
 * Upload result with two file ids: the uploaded file and its watermarked copy.
 */
package com.dallelin.trade.net.bean.common;

/**
 * 上传文件的返回：文件 id 与加水印后的文件 id
 */
public class UploadResBean {
    private String fileId;
    private String fileIdWatermark;

    public String getFileId() {
        return fileId;
    }

    public String getFileIdWatermark() {
        return fileIdWatermark;
    }
}
