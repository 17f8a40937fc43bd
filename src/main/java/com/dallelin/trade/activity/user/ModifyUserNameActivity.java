/*
 * Lets the signed-in user change their personal name after confirming it with an SMS code. init
 * styles three input rows through setPwdUi and fills in the masked phone and current name from the
 * UserManger session. It also attaches listeners to the code button and the submit button. The
 * code button requests an SMS; on success it starts the 60-second countdown held in timeCountUtil,
 * and on failure resetTimer cancels it and clears the code field. Submit checks the name and code
 * and sends both to the server. On success it writes the new name into the session and posts
 * MODIFY_USERNAME, which UserDataActivity uses to refresh its name field, and then this screen
 * closes.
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

import com.hjq.toast.Toaster;
import com.renladex.response.FailResponse;
import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.util.EncipherUtils;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.TimeCountUtil;
import com.dallelin.trade.view.softkeyboard.KeyboardUtil;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserNameActivity extends MyAbsBaseActivity {

    /**
     * Each PwdTextView row is paired with one of the TextView underlines below it; setPwdUi
     * changes the underline color with the row's focus.
     */
    private PwdTextView pvPhone, pvCode, pvName;
    private TextView lineName, linePhone;
    private TextView lineCode;
    private View commitBtn;
    private Button txt_yanzheng;

    private TimeCountUtil timeCountUtil;//验证码倒计时


    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_modify_username;
    }

    @Override
    public void init() {

        txt_yanzheng = (Button)findViewById(R.id.t_changephone_getyanzheng);
        pvName = (PwdTextView) findViewById(R.id.pv_username);
        pvPhone = (PwdTextView) findViewById(R.id.pv_phone);
        pvCode = (PwdTextView) findViewById(R.id.pv_code);
        lineName = (TextView) findViewById(R.id.tv_change_new_line1);
        linePhone = (TextView) findViewById(R.id.tv_change_new_line2);
        lineCode = (TextView) findViewById(R.id.tv_change_new_line3);

        pvPhone.isCanReviewPwd(false);
        pvName.isCanReviewPwd(false);
        pvCode.isCanReviewPwd(false);

        // The phone row only displays the masked number; it is not meant to be edited.
        pvPhone.setEnable(false);

        setPwdUi(pvName,lineName,R.drawable.user_pic,"请输入姓名");
        // No hint is given here because this row is either prefilled from the session or left
        // blank while disabled.
        setPwdUi(pvPhone,linePhone,R.drawable.ic_phone,"");
        setPwdUi(pvCode,lineCode,R.drawable.ic_phone_num,"请输入验证码");

        // All three rows are set to plain text input, replacing whatever input type the layout
        // set.
        pvName.getPwdView().setInputType(InputType.TYPE_CLASS_TEXT);

        pvPhone.getPwdView().setInputType(InputType.TYPE_CLASS_TEXT);
        pvCode.getPwdView().setInputType(InputType.TYPE_CLASS_TEXT);

        // The current phone and name are prefilled only when the session and its customer exist.
        // Otherwise the fields stay empty, and submit refuses an empty name.
        if (UserManger.getInstance().getUserMessage() != null
                && UserManger.getInstance().getUserMessage().getCustomer() != null){
            // desensitizePhone masks the mobile number before it is put into the disabled phone
            // row, so the raw number is not shown on this screen.
            pvPhone.setPwd(EncipherUtils.desensitizePhone(UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile()));
            pvName.setPwd(UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName());
        }

        // 60 000 ms in total with a tick every 1 000 ms, so the countdown runs for 60 seconds; the
        // util is handed the code button.
        timeCountUtil = new TimeCountUtil(60 * 1000, 1000, this, txt_yanzheng);

        commitBtn = findViewById(R.id.btv_change_user_name_submit);

        // Asks the system to show the soft keyboard when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Declared final so that the success callback below can write this same value into
                // the session.
                final String value = pvName.getPwd();
                String code = pvCode.getPwd();

                if (StringUtil.isEmpty(value)) {
                    Toaster.show("请输入姓名");
                    return;
                }

                // Compares the input with the name in the session, so an unchanged name is
                // rejected before the code is checked or any request is sent. For example, if the
                // session name is "Li" and the input is "Li", the unchanged toast is shown.
                if (StringUtil.isQualsStr(value, UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName())){
                    Toaster.show("姓名没有修改");
                    return;
                }

                if (StringUtil.isEmpty(code)) {
                    Toaster.show("请输入验证码");
                    return;
                }

                // A loading dialog covers the request, and each of the two callbacks closes it
                // with closeDialog(0).
                showLoadingDialogNSecLong("正在修改中");
                UserServerApi userServerApi = new UserServerApi();
                MyRequestDispatch.excute(userServerApi.modifyAccountInfo(value, code), new TradeSubscriber() {
                    @Override
                    public void call(Object o) {
                        closeDialog(0);
                        Toaster.show("修改成功");
                        // The session copy is updated locally, so other screens read the new name
                        // without fetching it again; UserDataActivity reads it from here when it
                        // receives MODIFY_USERNAME.
                        UserManger.getInstance().getUserMessage().getCustomer().setCustomerPersonalName(value);
                        EventBus.getDefault().post(new MessageEvent("MODIFY_USERNAME"));
                        // A second event, with a null payload, is posted for listeners of
                        // hyn.notify.
                        EventBus.getDefault().post(new MessageEvent("hyn.notify",null));
                        finish();
                    }

                    @Override
                    public void fail(FailResponse failResponse) {
                        closeDialog(0);
                        Toaster.show(StringUtil.isEmpty(failResponse.getFailMsg()) ? "修改失败" : failResponse.getFailMsg());
                    }
                });
            }
        });

        mGetVerifyCodeAPi = new GetVerifyCodeAPi();
        txt_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No phone number is passed from this screen; the request takes no argument.
                MyRequestDispatch.excute(mGetVerifyCodeAPi.getSmsChangeNameVerifyCode(), new TradeSubscriber<SmsIdBean>() {

                    @Override
                    public void fail(FailResponse failResponse) {
                        // On failure, resetTimer cancels the countdown, runs its finish step at
                        // once and clears the code field.
                        toShowData();
                        resetTimer();
                        Toaster.show(StringUtil.isEmpty(failResponse.getFailMsg()) ? "验证码获取失败" : failResponse.getFailMsg());
                    }

                    @Override
                    public void call(SmsIdBean data) {
                        toShowData();
                        // startTimer makes the button unclickable before starting the countdown,
                        // which blocks repeat taps while the countdown runs.
                        startTimer();
                        Toaster.show("验证码已通过短信方式发送");
                    }
                });
            }
        });
    }



    /**
     * Styles one input row: the right-side icon is shown at 30 dp width with the given drawable,
     * the text-password view is hidden and the hint is set. The cancel button clears the input,
     * and focus controls the underline color and whether the cancel button is visible.
     */
    private void setPwdUi(final PwdTextView pwdTextView, final TextView tv, int res, String hint) {
        pwdTextView.getRightView().setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams=pwdTextView.getRightView().getLayoutParams();
        layoutParams.width= ScreenUtil.dip2px(this,30);
        pwdTextView.getRightView().setLayoutParams(layoutParams);

        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getRightView().setImageResource(res);
        pwdTextView.getTextPwdView().setVisibility(View.GONE);
        pwdTextView.getPwdView().setHint(hint);

        pwdTextView.getCancleBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdTextView.getPwdView().setText("");
            }
        });

        //修改EditText的焦点样式
        pwdTextView.getPwdView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focused, the underline is blue and the clear button is visible. When
                // unfocused, the underline is gray and the clear button is set to INVISIBLE, which
                // keeps its space in the layout.
                if (hasFocus) {
                    tv.setVisibility(View.VISIBLE);
                    pwdTextView.getCancleBtn().setVisibility(View.VISIBLE);
                    tv.setBackgroundColor(Color.parseColor("#0473FF"));
                } else {
                    tv.setVisibility(View.VISIBLE);
                    pwdTextView.getCancleBtn().setVisibility(View.INVISIBLE);
                    tv.setBackgroundColor(Color.parseColor("#dadada"));

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancelling here stops the countdown from ticking after the activity is destroyed; the
        // null check covers destruction before init has run.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void torefush() {

    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDone(String data) {

    }

    @Override
    public void toDoFail(String data) {

    }

    @Override
    public View setTitleLayout() {
        TitleBarForNew tbfn = new TitleBarForNew(this);
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitle("修改姓名");
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        // Back closes the screen and then hides the soft keyboard that init asked to be shown.
        tbfn.getLeftlayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                //隐藏键盘
                KeyboardUtil.hideKeyboard2(ModifyUserNameActivity.this);
            }
        });
        return tbfn;
    }

    private GetVerifyCodeAPi mGetVerifyCodeAPi;

    /**
     * 重置计时器
     */
    private void resetTimer() {
        // Cancels the countdown and then calls onFinish directly, so the finish step runs now
        // instead of when the 60 seconds would have ended.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
            timeCountUtil.onFinish();
        }
        pvCode.setPwd("");
    }


    /**
     * 开启计时器
     */
    private void startTimer() {
        // Blocks repeat taps on the code button before the countdown starts.
        txt_yanzheng.setClickable(false);
        timeCountUtil.start();
    }
}
