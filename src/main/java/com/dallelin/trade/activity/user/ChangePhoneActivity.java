/*
 * Screen for changing the account's phone number with an SMS verification code. init creates a
 * ChangePhonePersenterImpl with this activity as its view, styles the two input fields and builds
 * the countdown helper bound to the get-code button. The get-code button validates the number and
 * asks the presenter for a code, and the showToast callback starts the countdown only for the
 * exact "sent by SMS" message. Submit checks that both fields are filled, shows loading and passes
 * the code and the number to the presenter; finishactivity, resetTimer and showData are the other
 * view callbacks.
 */
package com.dallelin.trade.activity.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.presenter.api.ChangePhonePersenter;
import com.dallelin.trade.presenter.impl.ChangePhonePersenterImpl;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.TimeCountUtil;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.trade.view.softkeyboard.KeyboardUtil;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

/**
 * 文件描述：更换手机号
 */
public class ChangePhoneActivity extends MyAbsBaseActivity implements View.OnClickListener, ChangePhonePersenterImpl.ChangePhoneView {

    private PwdTextView edt_phone;
    private PwdTextView edt_yanzheng;
    private TextView txt_submit;
    private Button txt_yanzheng;
    private TimeCountUtil timeCountUtil;
    private ChangePhonePersenter persenter;
    private TextView tvyanZhen;
    private TextView tvChangeNewLine;

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_changephone;
    }

    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    @Override
    public void init() {
        // The presenter is created before any view work because the callbacks below reach it; it
        // gets this activity as its ChangePhoneView.
        persenter = new ChangePhonePersenterImpl(this);
        edt_phone = (PwdTextView) findViewById(R.id.t_changepwd_new);
        tvChangeNewLine = findViewById(R.id.tv_change_new_line);
        edt_phone.isCanReviewPwd(false);
        // The visible-password variation keeps the typed digits shown as plain text, and the
        // previous line turns off the reveal toggle, since PwdTextView is reused here for
        // non-secret input.
        edt_phone.getPwdView().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setPwdUi(edt_phone,tvChangeNewLine,R.drawable.ic_phone,"请输入新的手机号");
        // The new-number field starts focused, and the soft keyboard is requested so typing can
        // begin at once.
        edt_phone.getPwdView().requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        edt_phone.getCancleBtn().setVisibility(View.VISIBLE);
        edt_yanzheng = (PwdTextView) findViewById(R.id.t_changephone_inputyanzheng);
        edt_yanzheng.isCanReviewPwd(false);
        edt_yanzheng.getPwdView().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        txt_yanzheng = (Button) findViewById(R.id.t_changephone_getyanzheng);
        txt_submit = (TextView) findViewById(R.id.btv_submit);
        tvyanZhen = (TextView) findViewById(R.id.tv_yan_zhen);
        setPwdUi(edt_yanzheng,tvyanZhen,R.drawable.ic_phone_num,"请输入验证码");
        txt_yanzheng.setOnClickListener(this);
        txt_submit.setOnClickListener(this);
        // Countdown helper built with 60000 and 1000 ms and the get-code button; it is started
        // only from showToast and stopped in resetTimer and onDestroy.
        timeCountUtil=new TimeCountUtil(60000, 1000, this, txt_yanzheng);
    }

    @Override
    public View setTitleLayout() {
        TitleBarForNew tbfn = new TitleBarForNew(this);
        tbfn.setTitle("修改手机号");
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        tbfn.getLeftlayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtil.hideKeyboard2(ChangePhoneActivity.this);
            }
        });
        return tbfn;
    }

    @Override
    public void torefush() {

    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDone(String msg) {

    }

    @Override
    public void toDoFail(String msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_changephone_getyanzheng) {
            // A code is requested only for a non-empty number that passes StringUtil.isPhone;
            // either failure shows a toast and sends nothing.
            if (StringUtil.isEmpty(edt_phone.getPwdView().getText().toString())) {
                ToastUtils.show(this, "请输入手机号!");
                return;
            }
            if(!StringUtil.isPhone(edt_phone.getPwdView().getText().toString())){
                ToastUtils.show(this,"请输入正确手机号!");
                return;
            }

            getYanzheng();
        } else if(v.getId() == R.id.btv_submit){
            // Submitting checks only that both fields are non-empty; the number's format is not
            // checked again here.
            if (!checkData())
                return;
            toShowLoading();
            // Arguments go in the order code, new phone, then an empty third string, and both
            // inputs are trimmed.
            persenter.changePhone(edt_yanzheng.getPwdView().getText().toString().trim(),edt_phone.getPwdView().getText().toString().trim(),"");
        }
    }

    /**
     * Shared styling for both inputs: the right-hand icon is shown at 30dp wide with the given
     * drawable, the text toggle is hidden, the hint is set and the cancel button clears the text.
     * The focus listener keeps the underline tv visible either way, blue with the cancel button
     * shown while focused and gray with the cancel button hidden otherwise.
     */
    private void setPwdUi(PwdTextView pwdTextView,final TextView tv,int rId,String hint){
        pwdTextView.getRightView().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = pwdTextView.getRightView().getLayoutParams();
        layoutParams.width = ScreenUtil.dip2px(ChangePhoneActivity.this, 30.0f);
        pwdTextView.getRightView().setLayoutParams(layoutParams);
        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getRightView().setImageResource(rId);
        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getPwdView().setHint(hint);
        pwdTextView.getCancleBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdTextView.getPwdView().setText("");
            }
        });
        pwdTextView.getPwdView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tv.setVisibility(View.VISIBLE);
                    pwdTextView.getCancleBtn().setVisibility(View.VISIBLE);
                    tv.setBackgroundColor(Color.parseColor("#0473FF"));
                }else {
                    tv.setVisibility(View.VISIBLE);
                    pwdTextView.getCancleBtn().setVisibility(View.INVISIBLE);
                    tv.setBackgroundColor(Color.parseColor("#dadada"));
                }
            }
        });
    }

    private boolean checkData() {
        if (StringUtil.isEmpty(edt_phone.getPwdView().getText().toString())) {
            ToastUtils.show(this, "请输入手机号!");
            return false;
        }
        if (StringUtil.isEmpty(edt_yanzheng.getPwdView().getText().toString())) {
            ToastUtils.show(this, "请输入验证码!");
            return false;
        }

        return true;
    }


    private void getYanzheng(){
        persenter.getYanzheng(edt_phone.getPwdView().getText().toString().trim());
    }

    private boolean checkMobile() {
        boolean mobileNo = StringUtil.isMobileNo(edt_phone.getPwdView().getText().toString().trim());
        if (!mobileNo)
            ToastUtils.show(this, "请输入正确的手机号");
        return mobileNo;
    }

    @Override
    public void resetTimer() {
        // cancel stops any pending ticks, and the direct onFinish call then runs the helper's
        // finish step at once instead of waiting out the 60 seconds; the old code is cleared so it
        // cannot be sent again.
        if(null != timeCountUtil){
            timeCountUtil.cancel();
            timeCountUtil.onFinish();
        }
        edt_yanzheng.getPwdView().setText("");
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick reaches the button after the activity is gone.
        if(null != timeCountUtil){
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_modify_phone);
    }

    @Override
    public void finishactivity() {
        finish();
        KeyboardUtil.hideKeyboard2(ChangePhoneActivity.this);
    }
    @Override
    public void showData() {
        toShowData();
    }

    @Override
    public void showToast(String message) {
        // Only this exact text disables the get-code button and starts the countdown; any other
        // message, such as an error, leaves the button usable. Every message is then shown as a
        // long toast.
        if(message.equals("验证码已通过短信方式发送")){
            txt_yanzheng.setClickable(false);
            timeCountUtil.start();
        }
        ToastUtils.showLong(this,message);
    }

    @Override
    public String getPhone() {
        // Trimmed so that leading or trailing spaces are never passed on.
        return edt_phone.getPwdView().getText().toString().trim();
    }
}
