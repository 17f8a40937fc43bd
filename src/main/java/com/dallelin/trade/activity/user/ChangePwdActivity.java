/*
 * Screen for changing the login password. init attaches a ChangePwdPersenterImpl with this
 * activity as its view and styles the old, new and confirm fields through setPwdUi. Tapping submit
 * runs checkData, which writes the first failed rule into tvError; when all rules pass, a loading
 * dialog is shown and the three passwords go to the presenter. The view callbacks answer back:
 * showToast dismisses the dialog and shows the message, and acfinish logs the user out and opens
 * the login screen.
 */
package com.dallelin.trade.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.jpush.JPushLogin;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.presenter.api.ChangePwdPersenter;
import com.dallelin.trade.presenter.impl.ChangePwdPersenterImpl;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.trade.view.softkeyboard.KeyboardUtil;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;
import com.dallelin.viewunit.BorderTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：修改密码界面
 */
public class ChangePwdActivity extends MyAbsBaseActivity implements View.OnClickListener, ChangePwdPersenterImpl.ChangePwdView {

    private PwdTextView edt_sourcepwd;
    private PwdTextView edt_newpwd;
    private PwdTextView edt_compwd;
    private TextView tvChangePwdLine;
    private TextView tvChangeNewLine;
    private TextView tvChangeNewagainLine;
    private ChangePwdPersenter persenter;
    private BorderTextView submitBTV;
    private TextView tvError;

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_changepwd;
    }

    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    @Override
    public void init() {
        persenter = new ChangePwdPersenterImpl(this);
        edt_sourcepwd = (PwdTextView) findViewById(R.id.t_changepwd_pwd);
        // The old-password field gets focus before setPwdUi adds its focus listener, so its cancel
        // button and blue underline are set by hand here rather than by the listener.
        edt_sourcepwd.getPwdView().requestFocus();
        edt_sourcepwd.getCancleBtn().setVisibility(View.VISIBLE);
        tvChangePwdLine = findViewById(R.id.tv_changepwd_line);
        tvChangePwdLine.setBackgroundColor(Color.parseColor("#0473FF"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setPwdUi(edt_sourcepwd,tvChangePwdLine,"请输入旧密码");
        edt_newpwd = (PwdTextView) findViewById(R.id.t_changepwd_new);
        tvChangeNewLine = findViewById(R.id.tv_change_new_line);
        setPwdUi(edt_newpwd,tvChangeNewLine,"请输入新密码");
        edt_compwd = (PwdTextView) findViewById(R.id.t_changepwd_newagain);
        tvChangeNewagainLine = findViewById(R.id.tv_change_newagain_line);
        setPwdUi(edt_compwd,tvChangeNewagainLine,"请再次确认新密码");
        submitBTV = (BorderTextView) findViewById(R.id.btv_submit);
        submitBTV.setOnClickListener(this);
        tvError = (TextView) findViewById(R.id.tv_error);

    }

    /**
     * Sets the hint, lock icon and gray checkbox drawable and hides the text toggle. The cancel
     * button clears the text and sets the hint again. On focus the underline turns blue and the
     * cancel button shows; on blur it turns gray and the cancel button becomes invisible, so a
     * focus change also overwrites the red set by setErrorUI.
     */
    private void setPwdUi(PwdTextView pwdTextView,final TextView tv,String pwd){
        pwdTextView.getPwdView().setHint(pwd);
        pwdTextView.getRightView().setVisibility(View.VISIBLE);
        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getRightView().setImageResource(R.mipmap.ic_pwd_lock);
        pwdTextView.setCheckBackground(getResources().getDrawable(R.drawable.checkbox_shape_pwd_gray));
        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getCancleBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdTextView.getPwdView().setText("");
                pwdTextView.getPwdView().setHint(pwd);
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

    @Override
    public View setTitleLayout() {
        TitleBarForNew tbfn = new TitleBarForNew(this);
        tbfn.setTitle("修改密码");
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        tbfn.getLeftlayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtil.hideKeyboard2(ChangePwdActivity.this);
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
        // Only the submit button is given this listener, so every click here is a submit.
        if (checkData()) {
            showLoadingDialogNSecLong( "正在提交中，请稍后");
            persenter.ChangePwd(edt_sourcepwd.getPwd(),edt_newpwd.getPwd(),edt_compwd.getPwd());
        }
    }

    /**
     * Rules are checked in order and the first failure wins: each field non-empty, the new
     * password differing from the old, then the confirmation matching the new one. For example old
     * "a1", new "a1", confirm "a1" stops at the same-as-old rule, while old "a1", new "b2",
     * confirm "b3" stops at the mismatch. Comparison is exact String.equals with no trimming.
     */
    private boolean checkData() {
        if (StringUtil.isEmpty(edt_sourcepwd.getPwd())) {
            setErrorUI("请输入原始密码!");
            return false;
        }

        if (StringUtil.isEmpty(edt_newpwd.getPwd())) {
            setErrorUI("请输入新密码!");
            return false;
        }
        if (StringUtil.isEmpty(edt_compwd.getPwd())) {
            setErrorUI("请确认新密码!");
            return false;
        }

        if(edt_sourcepwd.getPwd().equals(edt_newpwd.getPwd())){
            setErrorUI("新密码不能与原密码相同!");
            return false;
        }
        if (!edt_newpwd.getPwd().equals(edt_compwd.getPwd())){
            setErrorUI("两次密码不一致，请重新输入!");
            return false;
        }

        // The error text is hidden only once every rule has passed.
        tvError.setVisibility(View.GONE);

        return true;
    }

    public void setErrorUI(String error){
        // Whichever field failed, the confirm field's underline is the one turned red.
        tvChangeNewagainLine.setBackgroundColor(Color.parseColor("#F55858"));
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_modify_pwd);
    }


    @Override
    public void ShowData() {
        toShowData();
    }

    @Override
    public void showToast(String message) {
        // closeDialog(0) dismisses the dialog opened in onClick before the presenter's message is
        // shown.
        closeDialog(0);
        ToastUtils.showS(this,message);
    }

    @Override
    public void acfinish() {
        JPushLogin.getInstance().setIsLogin(false);
        UserManger.getInstance().clearALLInfo(this);
        LogUtil.i("zdydebug","准备跳登录  位置 16         "+Thread.currentThread().getId());
        startActivity(new Intent(this, LoginActivity.class));
        EventBus.getDefault().post(new MessageEvent("login_out"));
        finish();
        KeyboardUtil.hideKeyboard2(ChangePwdActivity.this);
    }
}
