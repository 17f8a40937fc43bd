package com.dallelin.trade.net.bean.user;

/**
 * 厂家开票信息（UserManger 缓存的列表项）
 */
public class FactoryInvoiceBean {
}
