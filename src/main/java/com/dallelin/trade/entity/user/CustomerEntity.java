package com.dallelin.trade.entity.user;

/**
 * 客户信息
 */
public class CustomerEntity {
}
