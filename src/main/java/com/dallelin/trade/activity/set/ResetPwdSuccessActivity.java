package com.dallelin.trade.activity.set;

import android.app.Activity;
import android.content.Intent;

import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.success.SuccessActivity;

/**
 * 重置密码成功：回到登录页用新密码登录
 */
public class ResetPwdSuccessActivity extends SuccessActivity {

    @Override
    public String getTitleName() {
        return "重置密码";
    }

    @Override
    public String getIndex() {
        return "密码重置成功";
    }

    @Override
    public String getDetail() {
        return "请使用新密码登录";
    }

    @Override
    public String getLeftBtnStr() {
        return "去登录";
    }

    @Override
    public String getRigthBtnStr() {
        return "";
    }

    @Override
    public void OnClickOnLeftBtn(Activity activity) {
        toLogin();
    }

    @Override
    public void OnClickOnRightBtn(Activity activity) {
        toLogin();
    }

    @Override
    public void OnClickOnBack(Activity activity) {
        toLogin();
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
