/*
 * A qualification submission and its review state in one Serializable object: company details,
 * region codes, the authorized person, license data, the requested role and a review remark. Every
 * field is a string, including licenseStatus, which LicenseBean holds as an int, so comparisons
 * between the two need a conversion. All fields have getters, and every field except checkRemark
 * also has a setter.
 */
package com.dallelin.trade.net.bean.user;

import java.io.Serializable;

/**
 * 资质提交与审核信息
 */
public class SuppLicenseCheckAssignBean implements Serializable {
    private String companyName;
    private String companyType;
    private String companyAddr;
    /**
     * Named companyTel here but telNo in CustomerExtBean, so copying between them needs an
     * explicit mapping.
     */
    private String companyTel;
    private String dutyParagraph;
    /**
     * The region is three separate text codes, the same as in CustomerExtBean.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String authorizedName;
    private String authorizedId;
    private String authorizedType;
    private String customerName;
    /**
     * A plural name but a single String; any list of ids must be packed into this one value by
     * whoever fills it.
     */
    private String licenseIds;
    private String licenseNo;
    private String licenseType;
    /**
     * Text here, while LicenseBean.licenseStatus is an int.
     */
    private String licenseStatus;
    private String role;
    /**
     * The review remark has a getter only, so callers can read it but not set it.
     */
    private String checkRemark;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getDutyParagraph() {
        return dutyParagraph;
    }

    public void setDutyParagraph(String dutyParagraph) {
        this.dutyParagraph = dutyParagraph;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAuthorizedName() {
        return authorizedName;
    }

    public void setAuthorizedName(String authorizedName) {
        this.authorizedName = authorizedName;
    }

    public String getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getAuthorizedType() {
        return authorizedType;
    }

    public void setAuthorizedType(String authorizedType) {
        this.authorizedType = authorizedType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLicenseIds() {
        return licenseIds;
    }

    public void setLicenseIds(String licenseIds) {
        this.licenseIds = licenseIds;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCheckRemark() {
        return checkRemark;
    }
}
