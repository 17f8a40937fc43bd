package com.dallelin.trade.entity.local;

import java.io.Serializable;

/**
 * 地区：编码、名称、上级编码
 */
public class AreaBean implements Serializable {
    private String area_code;
    private String area_name;
    private String p_code;

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }
}
