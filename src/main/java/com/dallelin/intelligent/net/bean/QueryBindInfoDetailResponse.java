/*
 * Parses the bind-info reply for the smart assistant. Each entry says whether a chat has been
 * started.
 */
package com.dallelin.intelligent.net.bean;

import com.dallelin.intelligent.net.base.IntelligentBaseResponse;

import java.util.List;

/**
 * 智能助理绑定信息：data[0].chatInitiated 表示是否已开始过对话
 */
public class QueryBindInfoDetailResponse extends IntelligentBaseResponse {
    /**
     * Callers reading the first element should check that the list is non-empty first.
     */
    private List<BindInfo> data;

    public List<BindInfo> getData() {
        return data;
    }

    public static class BindInfo {
        private boolean chatInitiated;

        public boolean isChatInitiated() {
            return chatInitiated;
        }
    }
}
