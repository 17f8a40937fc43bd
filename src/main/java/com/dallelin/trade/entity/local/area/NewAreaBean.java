package com.dallelin.trade.entity.local.area;

import java.io.Serializable;
import java.util.List;

/**
 * 一个大区下的省份
 */
public class NewAreaBean implements Serializable {
    private List<ProvinceBean> provinces;

    public List<ProvinceBean> getProvinces() {
        return provinces;
    }
}
