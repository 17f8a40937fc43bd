package com.dallelin.trade.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dallelin.base.BaseActivity;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.TradeConstance;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.login.LoginBussiness;
import com.dallelin.utils.SPFactory;

/**
 * 启动页：第一次打开进入引导页；保存的登录有效时自动登录后进入主页面；否则进入登录页。
 * 带来的消息（extras、sms_extras）交给下一个页面继续处理
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(R.string.app_name);
        splash.setTextSize(28);
        splash.setTextColor(Color.WHITE);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.parseColor("#3286FE"));
        setContentView(splash);

        boolean isFirstRun = new SPFactory(this, TradeConstance.SHAPEPRE_GUIDE).getBooleanVale(TradeConstance.KEY_GUIDE, true);
        if (isFirstRun) {
            go(GuideFirstActivity.class);
        } else if (UserManger.getInstance().isLoginValid()) {
            autoLogin();
        } else {
            go(LoginActivity.class);
        }
    }

    /** 自动登录：成功后取用户信息再进入主页面；失败时 LoginBussiness 已打开登录页 */
    private void autoLogin() {
        LoginBussiness.getInstance().setOnLoginCallBack(isSuccess -> {
            if (!isSuccess) {
                finish();
                return;
            }
            GetServerModel.getServerModelBuidler().getUserInfo((success, userInfo, personalInfo, msg) -> {
                if (success) {
                    Bundle extras = getIntent().getExtras();
                    TradeMainActivity.startActivty(this, extras == null ? null : extras.getString("sms_extras"),
                            extras == null ? null : extras.getString("extras"));
                    finish();
                } else {
                    go(LoginActivity.class);
                }
            });
        });
        LoginBussiness.getInstance().loadingDefaultLogin(LoginBussiness.getInstance());
    }

    private void go(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }
}
