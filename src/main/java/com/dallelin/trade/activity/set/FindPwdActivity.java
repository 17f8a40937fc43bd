/*
 * Lets a user reset their password with a phone number, an SMS verification code and a new
 * password entered twice. Requesting a code starts a 60-second countdown on the code button and
 * sends the request. isSendCode is set when the code is sent and cleared when the countdown ends
 * or the request fails, and checkEnter uses this flag to choose its prompt. Submitting runs
 * checkEnter, and only an empty result sends the reset request. Success opens
 * ResetPwdSuccessActivity and closes this screen; failure shows the server's message.
 */
package com.dallelin.trade.activity.set;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renladex.response.FailResponse;
import com.dallelin.base.BaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.TimeCountUtil;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.util.StatusBarCompat;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

public class FindPwdActivity extends BaseActivity {

    private Button btn_getyanzheng ;
    private GetVerifyCodeAPi api ;
    private EditText edt_phone ,edt_yanzheng;
    private TimeCountUtil timeCountUtil ;
    private boolean isSendCode =false ;

    private PwdTextView pwt_pwd ,pwt_rep;
    private TitleBarForNew titlebar;
    private String phoneNum;

    /**
     * Callers use this to pass a phone number. It is read in getDataFormBundle and shown only as
     * the phone field's hint.
     */
    public static Bundle getMyBundle(String phoneNum ){
        Bundle myBundle = new Bundle();
        myBundle.putString("phoneNum", phoneNum);
        return myBundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        setContentView(R.layout.activity_findpwd);
        // Must run before setView, which reads phoneNum. initView must also run before setView,
        // because setView uses the views found there.
        getDataFormBundle();

        initView();
        setView();
    }

    private void getDataFormBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            phoneNum = bundle.getString("phoneNum");
        }

    }
    private LinearLayout contentLayout;
    private void setView() {
        // The phone number becomes hint text, not field content, so checkUsn and checkEnter still
        // see an empty field until the user types it.
        edt_phone.setHint( StringUtil.isNotEmpty(phoneNum) ? phoneNum : "请输入手机号码");
        titlebar.setTitle("重置密码");
        pwt_pwd.setHint(R.string.t_enternewpwd);
        pwt_rep.setHint(R.string.t_enterrepwd);

    }

    private void initView() {
        contentLayout = findViewById(R.id.t_activity_findpwd_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's height is set to the status bar height. It is inserted at index 0, so it
        // sits above everything else in the layout.
        layoutParams.height = StatusBarCompat.getStatusBarHeight(this);
        ImageView headImg = new ImageView(this);
        headImg.setBackgroundColor(Color.parseColor("#3286fe"));

        contentLayout.addView(headImg,0, layoutParams);
        edt_phone = findViewById(R.id.findpwd_edt_telphone);
        edt_yanzheng = findViewById(R.id.findpwd_edt_yanzheng);
        btn_getyanzheng = findViewById(R.id.findpwd_chx_getyanzheng);
        btn_getyanzheng.setTypeface(Typeface.DEFAULT);

        titlebar = findViewById(R.id.titlebar);
        titlebar.setBgColor(getResources().getColor(R.color.white));
        titlebar.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        titlebar.getTitleTxt().setTextColor(getResources().getColor(R.color.color_1c1c1e));
        titlebar.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);

        // Counts down 60000 ms in 1000 ms steps. For example, a tick at 59000 ms left shows "59S"
        // in grey.
        timeCountUtil = new TimeCountUtil(60000, 1000, this, btn_getyanzheng, new TimeCountUtil.TimeCountFinishListener() {
            @Override
            public void onFinish() {
                btn_getyanzheng.setTextColor(Color.parseColor("#0473FF"));
                isSendCode = false ;
                // When the countdown ends, the entered code is cleared and isSendCode reset, so an
                // old code cannot be submitted after the timer runs out.
                edt_yanzheng.setText("");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btn_getyanzheng.setText((millisUntilFinished / 1000) + "S");
                btn_getyanzheng.setTextColor(Color.parseColor("#ABAFBA"));
            }
        });

        pwt_pwd = findViewById(R.id.resetpwd_edt_newpwd);
        pwt_rep = findViewById(R.id.resetpwd_edt_renew);

        ViewGroup.LayoutParams params = pwt_pwd.getTextPwdView().getLayoutParams();
        // The label width is fixed at 80dp on both password rows so their input areas line up.
        params.width = ScreenUtil.dip2px(this,80);
        pwt_pwd.getTextPwdView().setLayoutParams(params);

        ViewGroup.LayoutParams params1 = pwt_rep.getTextPwdView().getLayoutParams();
        params1.width = ScreenUtil.dip2px(this,80);
        pwt_rep.getTextPwdView().setLayoutParams(params1);

        pwt_pwd.getTextPwdView().setText("新密码");
        pwt_rep.getTextPwdView().setText("确认新密码");
    }

    /**
     * Dispatches by view id. Submit validates the form first, and the code button first checks the
     * phone number.
     */
    public void onClick(View view){
        if(view.getId() == R.id.submit){
            String string = checkEnter();
            if(StringUtil.isNotEmpty(string)){
                showToast(string);
            }else{
               resetPwd();
            }
        }else if(view.getId() == R.id.findpwd_chx_getyanzheng){
           if(checkUsn()){
               getYanzheng();
           }
        }
    }

    /**
     * Empty input and an invalid number each show their own toast. Only a number that passes
     * StringUtil.isPhone returns true.
     */
    private boolean checkUsn(){
        String usn = edt_phone.getText().toString().trim();
        if (StringUtil.isNotEmpty(usn)) {
            if (StringUtil.isPhone(usn)) {
                return true ;
            }else{
                ToastUtils.showS(this,R.string.t_error_usn);
            }
        }else{
            ToastUtils.showS(this,"请输入手机号");
        }
        return false ;
    }

    /**
     * Returns an empty string when the form is valid, otherwise the first error found, in this
     * order: phone, code, password, confirmation, mismatch. For example, an empty code field gives
     * "请获取验证码" until a code has been sent, and "请输入验证码" afterwards.
     */
    private String checkEnter(){
        String usn = edt_phone.getText().toString().trim();
        String yanzheng = edt_yanzheng.getText().toString().trim();
        if (StringUtil.isEmpty(usn)) {
            return "请输入手机号";
        } else if (!StringUtil.isPhone(usn)) {
            return  getResources().getString(R.string.t_error_usn);
        } else if (StringUtil.isEmpty(yanzheng)) {
            if(isSendCode){
                return "请输入验证码";
            }else{
                return "请获取验证码";
            }
        }else{
            String pwd = pwt_pwd .getPwd();
            String repwd = pwt_rep.getPwd();
            if(StringUtil.isEmpty(pwd)){
               return "请输入密码";
            }else if(StringUtil.isEmpty(repwd)){
                return "请输入确认密码";
            }else{
                // The comparison is exact and case-sensitive, and it runs only after both
                // passwords are non-empty.
                if (pwd.equals(repwd)) {
                    return "";
                }else{
                    return "两次密码不一致";
                }
            }
        }
    }



    public void getYanzheng(){
        //获取验证码
        api = new GetVerifyCodeAPi();
        // The countdown starts before the request is sent, so the button shows the countdown at
        // once. The failure callback undoes this.
        timeCountUtil.start() ;
        api.getSmsVerifyCode(edt_phone.getText().toString().trim(),"02",null,null).subscribe(new TradeSubscriber<SmsIdBean>() {
            @Override
            public void call(SmsIdBean bean) {
                showToast(getResources().getString(R.string.t_yanzhensendsecc) );
                isSendCode = true ;
            }

            @Override
            public void fail(FailResponse error) {
                FindPwdActivity.this.closeDialog(0);
                showToast(error.getFailMsg());
                timeCountUtil .cancel();
                // cancel() alone does not fire onFinish, so it is called here to restore the
                // button colour, clear the code field and reset isSendCode.
                timeCountUtil.onFinish();
                isSendCode = false ;
            }
        });

    }

    private void resetPwd(){
        // The phone number and code are trimmed, but both passwords are sent exactly as
        // PwdTextView returns them.
        new UserServerApi().updataPwd(edt_phone.getText().toString().trim(),pwt_pwd.getPwd(),pwt_rep.getPwd(),edt_yanzheng.getText().toString().trim())
                .subscribe(new TradeSubscriber<Object>() {
                    @Override
                    public void call(Object result) {
                        FindPwdActivity.this.closeDialog(0);
                        Intent intent = new Intent(FindPwdActivity.this,ResetPwdSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void fail(FailResponse error) {
                        FindPwdActivity.this.closeDialog(0);
                        showToast(error.getFailMsg());
                    }
                });
    }

    private void showToast(String msg) {
        ToastUtils.showS(this,msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches this screen's views after it
        // is destroyed.
        timeCountUtil.cancel();
        super.onDestroy();
    }

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_reset_pwd);
    }

}
