package com.dallelin.trade.entity.local.area;

import java.io.Serializable;
import java.util.List;

/**
 * 全部地区
 */
public class AreaListBean implements Serializable {
    private List<NewAreaBean> areas;

    public List<NewAreaBean> getAreas() {
        return areas;
    }
}
