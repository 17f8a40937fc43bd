package com.dallelin.trade.entity.local;

/**
 * 省份名称（匹配地址用）
 */
public class ProvinceLocalBean {
    private String provincename;

    public String getProvincename() {
        return provincename;
    }
}
