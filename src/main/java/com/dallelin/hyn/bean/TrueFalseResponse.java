/*
 * Wraps a single nullable Boolean as the data payload of a HynBaseResponse.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

public class TrueFalseResponse extends HynBaseResponse {
    private Boolean data;

    public Boolean getResult() {
        return data;
    }

    public void setResult(Boolean result) {
        this.data = result;
    }

}
