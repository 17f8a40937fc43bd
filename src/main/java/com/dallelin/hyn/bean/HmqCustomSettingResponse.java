/*
 * Wraps a list of HmqProductType as the data payload of a HynBaseResponse, with accessors named
 * after the field.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

public class HmqCustomSettingResponse extends HynBaseResponse {

    private List<HmqProductType> data;

    public List<HmqProductType> getData() {
        return data;
    }

    public void setData(List<HmqProductType> data) {
        this.data = data;
    }

}
