/*
 * Serializable holder for a logged-in session, with the customer profile, that customer's role
 * list and the session id, each exposed through a plain getter and setter.
 */
package com.dallelin.trade.net.bean.user;

import java.io.Serializable;
import java.util.List;

public class UserSessionBean implements Serializable {

    private CustomerBean customer;
    private List<RoleInfosBean> roleInfos;
    private String sessionId;

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public List<RoleInfosBean> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(List<RoleInfosBean> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The nested customer and role list print through their own toString, so CustomerBean's text
     * appears inline here, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "UserSessionBean{" +
                ", customer=" + customer +
                ", roleInfos=" + roleInfos +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
