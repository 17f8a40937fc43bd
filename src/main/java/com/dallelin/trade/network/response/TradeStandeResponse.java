/*
 * Trade-standard query reply: the shared status inherited from TradeSateResponse plus a list of
 * code and info items, which is null if the field is absent.
 */
package com.dallelin.trade.network.response;

import com.dallelin.trade.network.TradeSateResponse;
import com.dallelin.trade.network.entity.TradeStandeCodeInfoEntity;
import java.util.List;

/**
 * 交易标准查询结果
 */
public class TradeStandeResponse extends TradeSateResponse {
    private List<TradeStandeCodeInfoEntity> results;

    public List<TradeStandeCodeInfoEntity> getResults() {
        return results;
    }
}
