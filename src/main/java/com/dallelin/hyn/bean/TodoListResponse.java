package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

/**
 * 待办列表：data[0] 为一页待办与总数
 */
public class TodoListResponse extends HynBaseResponse {
    private List<TodoPage> data;

    public List<TodoPage> getData() {
        return data;
    }

    public static class TodoPage {
        /**
         * The overall count, which can be larger than records, since records holds only one page.
         */
        private int total;
        private List<TodoBean> records;

        public int getTotal() {
            return total;
        }

        public List<TodoBean> getRecords() {
            return records;
        }
    }
}
