/*
 * Contract for changing the phone number; changePhone takes a code, the new phone and the user id.
 */
package com.dallelin.trade.presenter.api;

/**
 * 修改手机号
 */
public interface ChangePhonePersenter {
    void changePhone(String code, String newPhone, String userId);

    void getYanzheng(String phone);
}
