package com.dallelin.trade.net.bean.user;

import java.io.Serializable;

/**
 * 账号角色：10 买家，20 卖家，40 买卖家（四位的以前两位为准）
 */
public class RoleInfosBean implements Serializable {
    private String roleId;

    public String getRoleId() {
        return roleId;
    }
}
