/*
 * Holds one message: id, title, content, a detail address, a read flag, a dictionary id and
 * display text for its time.
 */
package com.dallelin.hyn.bean;

/**
 * 好用气消息
 */
public class HynMsgBean {
    private String id;
    private String title;
    private String content;
    private String infoUrl;
    /**
     * The read state is kept as an int. This class fixes no meaning for its values.
     */
    private int isRead;
    private int knBcDictionaryId;
    private String timeDesc;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getKnBcDictionaryId() {
        return knBcDictionaryId;
    }

    public String getTimeDesc() {
        return timeDesc;
    }
}
