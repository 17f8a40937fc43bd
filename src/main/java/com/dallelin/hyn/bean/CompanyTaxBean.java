/*
 * Read-only holder for a company's name, credit number, province name and code, and address. With
 * no setters, its fields stay null unless filled reflectively.
 */
package com.dallelin.hyn.bean;

/**
 * 企业工商信息
 */
public class CompanyTaxBean {
    private String name;
    private String credit_no;
    private String provinces;
    private String provincesCode;
    private String address;

    public String getName() {
        return name;
    }

    public String getCredit_no() {
        return credit_no;
    }

    public String getProvinces() {
        return provinces;
    }

    public String getProvincesCode() {
        return provincesCode;
    }

    public String getAddress() {
        return address;
    }
}
