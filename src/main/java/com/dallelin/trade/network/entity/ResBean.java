/*
 * Wraps a single result string, read through getRes; UnReadeCountResponse holds a list of these.
 */
package com.dallelin.trade.network.entity;

/**
 * 单个结果值
 */
public class ResBean {
    private String res;

    public String getRes() {
        return res;
    }
}
