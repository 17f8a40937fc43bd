/*
 * Response whose data list carries string results. Callers read the first element.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 字符串结果列表：data[0]
 */
public class StringListResponse extends HynBaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
