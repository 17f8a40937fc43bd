package com.dallelin.trade.net.bean.user;

/**
 * 修改头像的返回：新头像地址
 */
public class CustomerIconPathBean {
    private String customerIconPath;

    public String getCustomerIconPath() {
        return customerIconPath;
    }
}
