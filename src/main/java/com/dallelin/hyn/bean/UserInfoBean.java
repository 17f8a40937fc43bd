/*
 * Account details for the gas service. GetServerModel compares bindStatus and userType with the
 * constants here to tell bound, pending and project accounts apart.
 */
package com.dallelin.hyn.bean;

/**
 * 好用气账号信息
 */
public class UserInfoBean {
    /** 绑定状态：1 已绑定服务商，2 绑定审核中，其他为未绑定 */
    public static final String BIND_STATUS_BOUND = "1";
    /**
     * The constants are strings, so callers test them with equals on the constant. A null status
     * then counts as neither bound nor pending.
     */
    public static final String BIND_STATUS_EXAMINE = "2";
    /** 项目账号的用户类型 */
    public static final String USER_TYPE_PROJECT = "2";

    private String id;
    private String userId;
    private String username;
    private String userType;
    private String bp;
    private String companyCode;
    private String creditCode;
    private String customerName;
    private String company;
    private String bindStatus;
    private boolean aiWhiteList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserType() {
        return userType;
    }

    public String getBp() {
        return bp;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCompany() {
        return company;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public boolean isAiWhiteList() {
        return aiWhiteList;
    }
}
