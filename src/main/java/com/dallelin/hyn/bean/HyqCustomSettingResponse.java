/*
 * Response for the home content slots. The first setting's list holds the products to show.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 首页运营位：data[0].list
 */
public class HyqCustomSettingResponse extends HynBaseResponse {
    private List<Setting> data;

    public List<Setting> getData() {
        return data;
    }

    /**
     * One setting entry. Its list holds ProductBean items, so the same bean serves both products
     * and content slots.
     */
    public static class Setting {
        private List<ProductBean> list;

        public List<ProductBean> getList() {
            return list;
        }
    }
}
