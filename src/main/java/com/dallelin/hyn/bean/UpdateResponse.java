/*
 * Response whose first data element is the newest version.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

/**
 * 检查更新：data[0] 为最新版本，无新版本时 data 为空
 */
public class UpdateResponse extends HynBaseResponse {
    private List<VersionBean> data;

    public List<VersionBean> getData() {
        return data;
    }
}
