/*
 * One trade-standard result item: a code string and a standard entity, both read-only. Callers
 * check code before using codeInfo.
 */
package com.dallelin.trade.network.entity;

import com.dallelin.trade.entity.std.TradeStandardEntity;

/**
 * 交易标准的返回项：code 为 "01" 时 codeInfo 为新标准
 */
public class TradeStandeCodeInfoEntity {
    private String code;
    private TradeStandardEntity codeInfo;

    public String getCode() {
        return code;
    }

    public TradeStandardEntity getCodeInfo() {
        return codeInfo;
    }
}
