package com.dallelin.trade.network.response;

import com.dallelin.trade.network.TradeSateResponse;

/**
 * 删除消息的返回
 */
public class MsgDeleteResponse extends TradeSateResponse {
}
