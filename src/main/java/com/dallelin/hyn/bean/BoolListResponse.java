/*
 * Response whose data list carries boolean results. Callers read the first element.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 布尔结果列表：data[0]
 */
public class BoolListResponse extends HynBaseResponse {
    private List<Boolean> data;

    public List<Boolean> getData() {
        return data;
    }
}
