/*
 * Holds a list of CustomerInfo through list-named accessors; it extends no base response type.
 */
package com.dallelin.hyn.bean;

import java.util.List;

public class MasterLicenseResponse {

    private List<CustomerInfo> customerInfos;

    public List<CustomerInfo> getList() {
        return customerInfos;
    }

    public void setList(List<CustomerInfo> customerInfos) {
        this.customerInfos = customerInfos;
    }

}
