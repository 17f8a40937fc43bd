package com.dallelin.trade.entity;

import java.io.Serializable;

/**
 * 可选择的一项：名称与值
 */
public class SelectShowEntity implements Serializable {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
