package com.dallelin.intelligent.net.base;

/**
 * 智能助理接口的返回：code 为 "0" 或 success 为 true 时成功
 */
public class IntelligentBaseResponse {
    private String code;
    private boolean success;
    private String message;
}
