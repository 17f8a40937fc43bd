/*
 * Wraps a list of GasMeterBean from the hyq bean package as the data payload of a HynBaseResponse.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import com.dallelin.hyq.bean.GasMeterBean;

import java.util.List;

public class HyqMeterListResponse extends HynBaseResponse {

    private List<GasMeterBean> data;

    public List<GasMeterBean> getData() {
        return data;
    }

    public void setData(List<GasMeterBean> data) {
        this.data = data;
    }
}
