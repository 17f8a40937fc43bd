package com.dallelin.trade.entity.local.area;

import java.io.Serializable;

/**
 * 区县
 */
public class CountyBean implements Serializable {
    private String countyCode;
    private String countyName;

    public String getCountyCode() {
        return countyCode;
    }

    public String getCountyName() {
        return countyName;
    }
}
