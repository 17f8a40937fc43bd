/*
 * Registration success screen built on SuccessActivity, which supplies the title, detail text and
 * two button labels. The left button and back both end it with the go-homepage result code. The
 * right button opens QualificationActivity flagged as coming from registration.
 */
package com.dallelin.trade.activity.set;

import com.dallelin.trade.manger.TradeConstance;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallelin.iot.R;
import com.dallelin.trade.activity.QualificationActivity;
import com.dallelin.trade.activity.success.SuccessActivity;
import com.dallelin.trade.manger.UserManger;

public class RegisterSuccessActivity extends SuccessActivity {

    @Override
    public String getDetail() {
        // The detail string resource is formatted with the current customer name.
        return getResources().getString(R.string.t_regist_success, UserManger.getInstance().getCustomerName());
    }

    @Override
    public void OnClickOnLeftBtn(Activity activity) {
        setResult(TradeConstance.response_register_go_homepage_code);
        finish();
    }

    @Override
    public void OnClickOnRightBtn(Activity activity) {
        Intent intent = new Intent(activity, QualificationActivity.class);
        Bundle bundle = new Bundle();
        // Role and status are passed empty, together with the isFromeRegist flag set to true.
        bundle.putString("applyRole", "");
        bundle.putString("applyStatu", "");
        bundle.putBoolean("isFromeRegist", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, TradeConstance.request_register_code);
    }

    @Override
    public void OnClickOnBack(Activity activity) {
        setResult(TradeConstance.response_register_go_homepage_code);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code of QualificationActivity is ignored: any return from it also closes this
        // screen with the go-homepage result.
        if (requestCode == TradeConstance.request_register_code) {
            setResult(TradeConstance.response_register_go_homepage_code);
            finish();
        }
    }

    @Override
    public String getTitleName() {
        return "注册成功";
    }

    @Override
    public String getLeftBtnStr() {
        return "先去逛逛";
    }

    @Override
    public String getRigthBtnStr() {
        return "立即认证";
    }

    @Override
    public String getIndex() {
        return "注册成功";
    }


    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_register_success);
    }
}
