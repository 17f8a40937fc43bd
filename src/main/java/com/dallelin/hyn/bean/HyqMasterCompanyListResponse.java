/*
 * Response whose data list holds company names as plain strings.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 可转移主账号的公司名称列表
 */
public class HyqMasterCompanyListResponse extends HynBaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
