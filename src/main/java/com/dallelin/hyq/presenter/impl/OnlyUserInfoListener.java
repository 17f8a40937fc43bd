/*
 * Implements the user-info callback with an empty body, so every result, whether success or
 * failure, is ignored.
 */
package com.dallelin.hyq.presenter.impl;

import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.trade.entity.user.PersonalInfoBean;

public class OnlyUserInfoListener implements GetServerModel.HynUserInfoListener{
    @Override
    public void getHynUserInfo(boolean isSuccess, UserInfoBean hynUserInfo, PersonalInfoBean personalInfoBean, String msg) {

    }
}
