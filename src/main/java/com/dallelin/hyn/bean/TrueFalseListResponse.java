/*
 * Wraps a list of Boolean values as the data payload of a HynBaseResponse, through result-named
 * accessors.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

public class TrueFalseListResponse extends HynBaseResponse {
    private List<Boolean> data;

    public List<Boolean> getResult() {
        return data;
    }

    public void setResult(List<Boolean> result) {
        this.data = result;
    }

}
