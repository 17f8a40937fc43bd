package com.dallelin.hyn.bean;

/**
 * 主账号下的客户证照信息
 */
public class CustomerInfo {
}
