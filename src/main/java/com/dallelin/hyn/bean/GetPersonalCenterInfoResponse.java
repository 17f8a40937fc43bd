/*
 * Wraps a list of PersonalInfoBean, taken from the trade entity package, as the data payload of a
 * HynBaseResponse, exposed through result-named accessors.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import com.dallelin.trade.entity.user.PersonalInfoBean;

import java.util.List;

public class GetPersonalCenterInfoResponse extends HynBaseResponse {

    private List<PersonalInfoBean> data;

    public List<PersonalInfoBean> getResult() {
        return data;
    }

    public void setResult(List<PersonalInfoBean> result) {
        this.data = result;
    }

}
