/*
 * Response whose data list is read through getResult, not getData. A non-empty list means there
 * are new messages.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 智能助理是否有新消息：data 非空为有
 */
public class GPTMsgResponse extends HynBaseResponse {
    private List<String> data;

    public List<String> getResult() {
        return data;
    }
}
