package com.dallelin.trade.entity.local.area;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceBean implements Serializable {
    private String provinceCode;
    private String provinceName;
    private List<CityBean> cities;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityBean> getCities() {
        return cities;
    }
}
