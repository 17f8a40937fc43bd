package com.dallelin.trade.entity.std;

import com.dallelin.trade.entity.SelectShowEntity;
import java.util.List;

/**
 * 交易标准：公司类型、气体类型、液化温度，带版本
 */
public class TradeStandardEntity {
    private String code;
    private String version;
    private List<SelectShowEntity> natureCode;
    private List<SelectShowEntity> gasType;
    private List<SelectShowEntity> gasLiquidTemperature;

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public List<SelectShowEntity> getNatureCode() {
        return natureCode;
    }

    public List<SelectShowEntity> getGasType() {
        return gasType;
    }

    public List<SelectShowEntity> getGasLiquidTemperature() {
        return gasLiquidTemperature;
    }
}
