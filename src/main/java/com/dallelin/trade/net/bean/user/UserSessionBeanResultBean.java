/*
 * Login result holding the session, the unified-authentication data and a fromIcome flag. All
 * fields are read-only, and fromIcome defaults to false when it is not set.
 */
package com.dallelin.trade.net.bean.user;

/**
 * 登录接口返回：会话、统一认证信息、是否来自 icome
 */
public class UserSessionBeanResultBean {
    private UserSessionBean userSession;
    private AuthenticationBean authentication;
    private boolean fromIcome;

    public UserSessionBean getUserSession() {
        return userSession;
    }

    public AuthenticationBean getAuthentication() {
        return authentication;
    }

    public boolean isFromIcome() {
        return fromIcome;
    }
}
