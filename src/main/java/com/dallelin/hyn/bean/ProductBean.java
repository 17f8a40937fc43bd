/*
 * Serializable content slot for a product, activity or service. Only picUrl, url and contentType
 * have setters, so only these can be changed after parsing.
 */
package com.dallelin.hyn.bean;

import java.io.Serializable;

/**
 * 内容运营位（产品、活动、服务）
 */
public class ProductBean implements Serializable {
    private long id;
    private String code;
    private String name;
    private String picUrl;
    /**
     * HynUtils.turnToProductDetai opens this address only when it is non-null and non-empty.
     */
    private String url;
    private String contentDesc;
    /**
     * The content type is an int code. This class fixes no meaning for its values.
     */
    private int contentType;
    private String updateTime;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
