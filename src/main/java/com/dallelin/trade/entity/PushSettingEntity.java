package com.dallelin.trade.entity;

import java.io.Serializable;

/**
 * 一类消息的推送与短信设置（"1" 为开）
 */
public class PushSettingEntity implements Serializable {
    private String setId;
    private String business;
    private String ifSend;
    private String mobilePhoneSend;
    private boolean disabledSms;
    private boolean disabledMobile;

    public String getSetId() {
        return setId;
    }

    public String getBusiness() {
        return business;
    }

    public String getIfSend() {
        return ifSend;
    }

    public String getMobilePhoneSend() {
        return mobilePhoneSend;
    }

    public boolean isDisabledSms() {
        return disabledSms;
    }

    public boolean isDisabledMobile() {
        return disabledMobile;
    }
}
