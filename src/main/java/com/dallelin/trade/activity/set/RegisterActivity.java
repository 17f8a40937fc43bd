package com.dallelin.trade.activity.set;

import com.dallelin.trade.manger.TradeConstance;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dallelin.base.BaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.dallelin.trade.net.bean.user.UserSessionBeanResultBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.TimeCountUtil;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.StringUtil;
import com.renladex.response.FailResponse;

/**
 * 注册：手机号、短信验证码、密码；成功后登录，进入注册成功页，其返回 21 时进入主页面（登录页与本页随之关闭）
 */
public class RegisterActivity extends BaseActivity {
    /** 注册短信的类型 */
    private static final String SMS_TYPE_REGISTER = "01";
    private EditText edtPhone;
    private EditText edtCode;
    private Button btnCode;
    private PwdTextView pwd;
    private PwdTextView rePwd;
    private TimeCountUtil timeCountUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkFont(this, true);
        setContentView(R.layout.activity_findpwd);
        TitleBarForNew titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle("注册");
        edtPhone = findViewById(R.id.findpwd_edt_telphone);
        edtCode = findViewById(R.id.findpwd_edt_yanzheng);
        btnCode = findViewById(R.id.findpwd_chx_getyanzheng);
        pwd = findViewById(R.id.resetpwd_edt_newpwd);
        rePwd = findViewById(R.id.resetpwd_edt_renew);
        pwd.getTextPwdView().setText("密码");
        rePwd.getTextPwdView().setText("确认密码");
        timeCountUtil = new TimeCountUtil(60000, 1000, this, btnCode, new TimeCountUtil.TimeCountFinishListener() {
            @Override
            public void onFinish() {
                btnCode.setTextColor(Color.parseColor("#0473FF"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText((millisUntilFinished / 1000) + "S");
                btnCode.setTextColor(Color.parseColor("#ABAFBA"));
            }
        });
    }

    /** 布局中按钮的点击（android:onClick） */
    public void onClick(View view) {
        String phone = edtPhone.getText().toString().trim();
        if (!StringUtil.isPhone(phone)) {
            ToastUtils.showS(this, StringUtil.isEmpty(phone) ? "请输入手机号" : getString(R.string.t_error_usn));
            return;
        }
        if (view.getId() == R.id.findpwd_chx_getyanzheng) {
            sendCode(phone);
        } else if (view.getId() == R.id.submit) {
            String error = StringUtil.isEmpty(edtCode.getText().toString().trim()) ? "请输入验证码"
                    : StringUtil.isEmpty(pwd.getPwd()) ? "请输入密码"
                    : !pwd.getPwd().equals(rePwd.getPwd()) ? "两次密码不一致" : null;
            if (error != null) {
                ToastUtils.showS(this, error);
            } else {
                register(phone);
            }
        }
    }

    private void sendCode(String phone) {
        timeCountUtil.start();
        new GetVerifyCodeAPi().getSmsVerifyCode(phone, SMS_TYPE_REGISTER, null, null).subscribe(new TradeSubscriber<SmsIdBean>() {
            @Override
            public void call(SmsIdBean bean) {
                ToastUtils.showS(RegisterActivity.this, getString(R.string.t_yanzhensendsecc));
            }

            @Override
            public void fail(FailResponse error) {
                timeCountUtil.cancel();
                timeCountUtil.onFinish();
                ToastUtils.showS(RegisterActivity.this, error.getFailMsg());
            }
        });
    }

    private void register(final String phone) {
        new UserServerApi().register(phone, pwd.getPwd(), null, edtCode.getText().toString().trim())
                .subscribe(new TradeSubscriber<UserSessionBeanResultBean>() {
                    @Override
                    public void call(UserSessionBeanResultBean result) {
                        UserManger.getInstance().saveUserinfo(RegisterActivity.this, phone, pwd.getPwd());
                        // logged in as the login screen does, so the session and the customer API's authorization are kept
                        UserManger.getInstance().loginByUse(phone, pwd.getPwd(), "", true, new UserManger.ILoginCallBack() {
                            @Override
                            public void loginSuccess() {
                                startActivityForResult(new Intent(RegisterActivity.this, RegisterSuccessActivity.class), TradeConstance.request_register_code);
                            }

                            @Override
                            public void loginFail(String errorCode, String errorMsg) {
                                ToastUtils.showS(RegisterActivity.this, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void fail(FailResponse error) {
                        ToastUtils.showS(RegisterActivity.this, error.getFailMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TradeConstance.request_register_code && resultCode == TradeConstance.response_register_go_homepage_code) {
            // on to the main screen with the user info, as after a login
            GetServerModel.getServerModelBuidler().getUserInfo((isSuccess, userInfoBean, personalInfoBean, msg) -> {
                TradeMainActivity.startActivty(this, null, null);
                setResult(TradeConstance.response_register_go_homepage_code);
                finish();
            });
        }
    }

    @Override
    protected void onDestroy() {
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
