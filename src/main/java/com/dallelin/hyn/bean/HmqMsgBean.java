/*
 * Holds a news item's id and title.
 */
package com.dallelin.hyn.bean;

/**
 * 好买气资讯
 */
public class HmqMsgBean {
    private String infoId;
    private String title;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }
}
