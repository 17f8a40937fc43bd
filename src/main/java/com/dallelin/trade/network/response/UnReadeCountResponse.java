/*
 * Unread-count reply: the inherited status plus a result list. The count arrives as a string, so
 * callers must parse it.
 */
package com.dallelin.trade.network.response;

import com.dallelin.trade.network.TradeSateResponse;
import com.dallelin.trade.network.entity.ResBean;

import java.util.List;

/**
 * 未读消息数：results[0].res
 */
public class UnReadeCountResponse extends TradeSateResponse {
    private List<ResBean> results;

    public List<ResBean> getResults() {
        return results;
    }
}
