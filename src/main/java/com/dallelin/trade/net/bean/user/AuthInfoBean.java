/*
 * Holds a customer's authorization state as plain fields with getters and setters and no other
 * logic: contact details, role codes and names, licence lists, a check-assignment record, an
 * extension record and boolean audit flags.
 */
package com.dallelin.trade.net.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding or
 * removing fields makes previously serialized instances fail to deserialize.
 */
public class AuthInfoBean implements Serializable {

    /**
     * The field keeps its is prefix while the accessors are isCurrent and setCurrent; Java
     * serialization uses the field name, so renaming it changes the serialized form.
     */
    private boolean isCurrent;
    private String customerName;
    private String customerMobile;
    private SuppLicenseCheckAssignBean checkAssign;
    /**
     * Separate from licenseList, although both hold LicenseBean; setters store the given
     * reference, so changes to a returned list show up in this bean.
     */
    private List<LicenseBean> checkList;
    private boolean isAudit;

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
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

    public List<String> getRoleCodes() {
        return roleCodes;
    }

    public void setRoleCodes(List<String> roleCodes) {
        this.roleCodes = roleCodes;
    }

    private List<String> roleCodes;

    public SuppLicenseCheckAssignBean getCheckAssign() {
        return checkAssign;
    }

    public boolean isAuditFail() {
        return isAuditFail;
    }

    public void setAuditFail(boolean auditFail) {
        isAuditFail = auditFail;
    }

    /**
     * Independent of isAudit; nothing here keeps the two flags consistent.
     */
    private boolean isAuditFail;

    public void setCheckAssign(SuppLicenseCheckAssignBean checkAssign) {
        this.checkAssign = checkAssign;
    }

    public List<LicenseBean> getCheckList() {
        return checkList;
    }

    public void setCheckList(List<LicenseBean> checkList) {
        this.checkList = checkList;
    }

    public boolean isAudit() {
        return isAudit;
    }

    public void setAudit(boolean audit) {
        isAudit = audit;
    }

    public List<LicenseBean> getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(List<LicenseBean> licenseList) {
        this.licenseList = licenseList;
    }

    /**
     * The accessor names keep the field's lowercase c prefix.
     */
    public CustomerExtBean getcCustomerExt() {
        return cCustomerExt;
    }

    public void setcCustomerExt(CustomerExtBean cCustomerExt) {
        this.cCustomerExt = cCustomerExt;
    }

    private List<LicenseBean> licenseList;
    private CustomerExtBean cCustomerExt;
    private List<String> roleNames;

    public List<String> getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(List<String> roleNames) {
        this.roleNames = roleNames;
    }

    /**
     * Only isAudit, licenseList, cCustomerExt and roleNames are printed; names, mobile, roleCodes
     * and the other flags are left out of this text.
     */
    @Override
    public String toString() {
        return "AuthInfoBean{" +
                "isAudit=" + isAudit +
                ", licenseList=" + licenseList +
                ", cCustomerExt=" + cCustomerExt +
                ", roleNames=" + roleNames +
                '}';
    }
}
