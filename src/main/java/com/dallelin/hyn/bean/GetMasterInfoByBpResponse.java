/*
 * Wraps a list of MasterInfoBean as the data payload of a HynBaseResponse, read and written
 * through getResult and setResult.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

public class GetMasterInfoByBpResponse extends HynBaseResponse {

    private List<MasterInfoBean> data;

    public List<MasterInfoBean> getResult() {
        return data;
    }

    public void setResult(List<MasterInfoBean> result) {
        this.data = result;
    }
}
