/*
 * A customer's company profile as plain string fields with getters and setters. It is
 * Serializable, so a page can pass the whole object in an Intent or Bundle. It covers the
 * company's identity and type, its address region, a contact phone, a tax field, the authorized
 * person and a license number. SuppLicenseCheckAssignBean carries a similar set of fields for the
 * qualification review.
 */
package com.dallelin.trade.net.bean.user;

import java.io.Serializable;

/**
 * 客户的企业资料
 */
public class CustomerExtBean implements Serializable {
    private String companyName;
    private String companyType;
    private String comanyApplyRole;
    private String companyAddr;
    /**
     * The phone is named telNo here but companyTel in SuppLicenseCheckAssignBean, so copying
     * between the two beans needs an explicit mapping.
     */
    private String telNo;
    private String dutyParagraph;
    /**
     * The region is stored as three separate text codes (province, city, county), each set on its
     * own.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * authorizedName, authorizedId and authorizedType together describe one authorized person and
     * are normally filled in together.
     */
    private String authorizedName;
    private String authorizedId;
    private String authorizedType;
    /**
     * A single license number; license ids are held in SuppLicenseCheckAssignBean.licenseIds
     * instead.
     */
    private String licenseNo;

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

    public String getComanyApplyRole() {
        return comanyApplyRole;
    }

    public void setComanyApplyRole(String comanyApplyRole) {
        this.comanyApplyRole = comanyApplyRole;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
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

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
}
