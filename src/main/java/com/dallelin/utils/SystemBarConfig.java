package com.dallelin.utils;

/**
 * 系统栏配置（登录页持有，未使用其成员）
 */
public class SystemBarConfig {
}
