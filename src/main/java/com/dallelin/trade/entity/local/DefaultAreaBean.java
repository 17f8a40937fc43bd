package com.dallelin.trade.entity.local;

import java.util.List;

/**
 * 用户的默认地区
 */
public class DefaultAreaBean {
    private List<AreaBean> areaList;

    public List<AreaBean> getAreaList() {
        return areaList;
    }
}
