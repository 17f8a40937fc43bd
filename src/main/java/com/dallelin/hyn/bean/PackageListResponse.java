/*
 * Response carrying packages under list rather than data.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 好气集市套餐列表
 */
public class PackageListResponse extends HynBaseResponse {
    private List<PackageBean> list;

    public List<PackageBean> getList() {
        return list;
    }
}
