package com.dallelin.trade.entity.local.area;

import java.io.Serializable;
import java.util.List;

/**
 * 城市及其区县
 */
public class CityBean implements Serializable {
    private String cityCode;
    private String cityName;
    private List<CountyBean> counties;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<CountyBean> getCounties() {
        return counties;
    }
}
