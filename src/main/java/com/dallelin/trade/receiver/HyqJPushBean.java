/*
 * Payload for a push message or a home-page popup, Serializable so it can travel in an Intent.
 * code and msgStyleType are read-only; the other text fields can be set. isImagePopup tells an
 * image popup from a text one by checking whether popWinImg has content.
 */
package com.dallelin.trade.receiver;

import com.dallelin.utils.StringUtil;

import java.io.Serializable;

/**
 * 推送消息与首页弹窗的内容：code 决定推送的处理方式，uri 为详情页
 */
public class HyqJPushBean implements Serializable {
    private String code;
    private String id;
    private String title;
    private String content;
    private String uri;
    private String popWinImg;
    private String msgStyleType;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPopWinImg() {
        return popWinImg;
    }

    public void setPopWinImg(String popWinImg) {
        this.popWinImg = popWinImg;
    }

    public String getMsgStyleType() {
        return msgStyleType;
    }

    /** 带图片的弹窗 */
    public boolean isImagePopup() {
        // The result rests only on whether popWinImg has content; no other field is consulted.
        return StringUtil.isNotEmpty(popWinImg);
    }
}
