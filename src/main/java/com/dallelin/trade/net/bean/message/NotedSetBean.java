/*
 * Write-only request body for one push-setting change, sent by
 * PushSettingPresenterImp.changePushSetting; setId is sent along with the type and value.
 */
package com.dallelin.trade.net.bean.message;

/**
 * 修改一项推送设置：type 为 phoneAll/appAll/phone/app，value "1" 开 "0" 关
 */
public class NotedSetBean {
    private String type;
    private String value;
    private String setId;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }
}
