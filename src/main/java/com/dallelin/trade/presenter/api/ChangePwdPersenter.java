/*
 * Contract for changing the login password from old, new and confirmation values.
 */
package com.dallelin.trade.presenter.api;

/**
 * 修改登录密码
 */
public interface ChangePwdPersenter {
    void ChangePwd(String oldPwd, String newPwd, String confirmPwd);
}
