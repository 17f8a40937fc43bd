/*
 * Wraps a plain list of strings as the data payload of a HynBaseResponse, exposed through
 * result-named accessors.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

public class GetGlobalConfigResponse extends HynBaseResponse {

    private List<String> data;

    public List<String> getResult() {
        return data;
    }

    public void setResult(List<String> result) {
        this.data = result;
    }
}
