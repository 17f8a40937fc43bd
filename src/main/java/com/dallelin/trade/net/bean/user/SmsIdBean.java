package com.dallelin.trade.net.bean.user;

/**
 * 发送短信验证码的返回
 */
public class SmsIdBean {
}
