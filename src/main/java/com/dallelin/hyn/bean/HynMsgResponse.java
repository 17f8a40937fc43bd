/*
 * Response carrying the message list under allHyqMsgList rather than data.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 好用气消息列表
 */
public class HynMsgResponse extends HynBaseResponse {
    private List<HynMsgBean> allHyqMsgList;

    public List<HynMsgBean> getAllHyqMsgList() {
        return allHyqMsgList;
    }
}
