/*
 * Response whose data list carries the unread count as its first element.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

/**
 * 未读消息数：data[0]
 */
public class HynUnReadNumResponse extends HynBaseResponse {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
