/*
 * Holds the main account's display name and login username.
 */
package com.dallelin.hyn.bean;

/**
 * 主账号信息
 */
public class MasterInfoBean {
    private String name;
    private String username;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
