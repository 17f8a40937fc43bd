/*
 * Serializable value object for one customer's profile: icon path, id, mobile, display and
 * personal names, parent id, a user id stored as ennUserId, and a nested CustomerExtBean. Each
 * String field has its own getter and setter, while customerExt can only be read through this
 * class.
 */
package com.dallelin.trade.net.bean.user;

import java.io.Serializable;

public class CustomerBean implements Serializable {
    private String customerIconPath;
    private String customerId;
    private String customerMobile;
    private String customerName;
    private String customerParentId;
    private String ennUserId;
    private String customerPersonalName;
    /**
     * Extension data for the customer; this class offers a getter but no setter, so it stays null
     * unless something outside these accessors fills it.
     */
    private CustomerExtBean customerExt;
    public String getEnnUserId() {
        return ennUserId;
    }

    public void setEnnUserId(String ennUserId) {
        this.ennUserId = ennUserId;
    }

    public String getCustomerParentId() {
        return customerParentId;
    }

    public void setCustomerParentId(String customerParentId) {
        this.customerParentId = customerParentId;
    }

    public String getCustomerIconPath() {
        return customerIconPath;
    }

    public void setCustomerIconPath(String customerIconPath) {
        this.customerIconPath = customerIconPath;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public String getCustomerPersonalName() {
        return customerPersonalName;
    }

    public void setCustomerPersonalName(String customerPersonalName) {
        this.customerPersonalName = customerPersonalName;
    }


    /**
     * The debug text covers only icon path, id, mobile, name and personal name; ennUserId,
     * customerParentId and customerExt are left out.
     */
    @Override
    public String toString() {
        return "CustomerBean{" +
                ", customerIconPath='" + customerIconPath + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerMobile='" + customerMobile + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPersonalName='" + customerPersonalName + '\'' +
                '}';
    }

    public CustomerExtBean getCustomerExt() {
        return customerExt;
    }
}
