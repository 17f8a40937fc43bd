/*
 * Attaches a single H5PopDataBean as the data payload of a HynBaseResponse.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

public class H5PopResponse extends HynBaseResponse {

    private H5PopDataBean data;

    public H5PopDataBean getData() {
        return data;
    }

    public void setData(H5PopDataBean data) {
        this.data = data;
    }


}
