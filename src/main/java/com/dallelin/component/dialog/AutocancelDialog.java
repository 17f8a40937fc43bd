/*
 * Shows a modal notice about the privacy policy and user agreement, with tappable links inside the
 * text, a visible countdown, and agree/cancel buttons. onCreate inflates the layout, binds and
 * fills the views through the private findViewById() helper, then sizes the window. The dialog can
 * close in three ways, each of which dismisses it and reports to the OnFinishListener: the
 * countdown runs out, cancel is tapped, or agree is tapped. Only the agree path stores true
 * through AppSpUtils. Cancel and agree both stop any running timer, so the timeout path cannot
 * fire after the user has chosen.
 */
package com.dallelin.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallelin.iot.R;
import com.dallelin.trade.activity.set.TradeWebViewActivity;
import com.dallelin.trade.manger.AppSpUtils;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.utils.ScreenUtil;

public class AutocancelDialog extends Dialog {


    /**
     * Callback for the dialog's outcome: isAgree is true only when the agree button closed the
     * dialog.
     */
    public interface OnFinishListener {
        /**
         * 完成事件
         */
        void onFinish(boolean isAgree);
    }

    /**
     * Optional listener; each exit path checks it for null, so the dialog works without one.
     */
    private OnFinishListener onFinishListener;
    private TextView countNumView;
    private TextView cancelView;
    private TextView agreeView;
    private TextView msgView;
    private CheckBox agreeCheckBox;

    private View contentView;
    /**
     * Stays null until startCountDown runs, which is why the button handlers check it before
     * cancelling.
     */
    private CountDownTimer timer;


    public AutocancelDialog(Context context) {
        this(context,R.style.PromptDialogStyle);
    }


    public AutocancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AutocancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById(), because the helper looks up views that exist only once
        // this layout is set.
        setContentView(R.layout.view_auto_cancel_dialog);
        findViewById();
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        p.width = (int) (ScreenUtil.getWidth(getContext()) * 0.8); // 宽度设置为屏幕的0.8

        // The params object is only a copy of the window's attributes, so the new size takes
        // effect only when it is written back here.
        window.setAttributes(p);
    }





    @Override
    public void show() {
        // Outside taps will not close the dialog; back-key cancelling is not changed here.
        this.setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * 开始倒计时
     *
     * @param time 倒计时秒数
     */
    public void startCountDown(int time) {

        // Counts down time seconds in milliseconds with one-second ticks; for example,
        // startCountDown(5) gives a 5000 ms timer.
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The integer division truncates, so 4999 ms left shows as "(4s)".
                countNumView.setText("(" + (int) (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // Writes false only when the stored flag is not already true, so an earlier
                // agreement is kept on timeout.
                if (!AppSpUtils.isAgreePolicy(getContext())){
                    AppSpUtils.setIsAgreePolicy(getContext(),false);
                }

                // Dismisses before notifying, so the listener sees the dialog already closed.
                AutocancelDialog.this.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
            }
        };
        timer.start();

    }


    /**
     * Binds the view fields, fills the three texts, and wires both buttons. Each text view with
     * links needs LinkMovementMethod, or taps on its ClickableSpans do nothing.
     */
    private void findViewById() {
        countNumView = findViewById(R.id.auto_cancel_dialog_count_down_view);
        cancelView = findViewById(R.id.auto_cancel_dialog_cancel_btn);
        agreeView = findViewById(R.id.auto_cancel_dialog_agree_btn);
        msgView = findViewById(R.id.auto_cancel_dialog_msg_view);
        agreeCheckBox = findViewById(R.id.dialog_chx_agree);
        msgView.setText(getNoticeMsg());
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView dialog_txt_agree = findViewById(R.id.dialog_txt_agree);
        dialog_txt_agree.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_txt_agree.setText(AppUtils.getNoticeMsg(getContext().getResources().getString(R.string.t_register_declare),getContext()));
        TextView dialog_txt_info_xieyi = findViewById(R.id.dialog_txt_info_xieyi);
        dialog_txt_info_xieyi.setText(AppUtils.getNoticeMsg(getContext().getResources().getString(R.string.agree_personal_info_describe),getContext()));
        dialog_txt_info_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the countdown so its onFinish cannot run later and report a second result.
                if (timer != null) {
                    timer.cancel();
                }
                AutocancelDialog.this.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
            }
        });

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }
                // The agreement is stored before dismiss and the callback, so the listener can
                // read the new flag.
                AppSpUtils.setIsAgreePolicy(getContext(),true);
                AutocancelDialog.this.dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onFinish(true);
                }
            }
        });
    }

    /**
     * Builds the notice text and makes each bracketed document title clickable. The title's start
     * is found with indexOf, and a link plus colour spans are laid over a fixed length counted
     * from there.
     */
    private SpannableString getNoticeMsg() {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("我们非常重视用户的隐私和个人信息保护，并依据最新法律法规要求制定了");
        stringBuffer.append("《隐私政策》和《用户协议》");
        stringBuffer.append("\n");
        stringBuffer.append("本隐私政策帮助您了解我们收集、使用、存储、共享和保护您的个人信息的情况，");
        stringBuffer.append("请您在使用前认真阅读相关内容，您需要同意该协议方可使用我们的产品和服务。");
        String content = stringBuffer.toString();
        SpannableString spannableString = new SpannableString(stringBuffer.toString());

        // indexOf returns -1 when a title is missing, and the > 0 checks below then skip that
        // title's spans.
        final int index = content.indexOf("《隐");
        final int index2 = content.indexOf("《用");
        final int index3 = content.indexOf("《敏");

        if (index > 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the in-app web view, passing the page address and title as extras.
                    Intent intent = new Intent(getContext(), TradeWebViewActivity.class);

                    intent.putExtra("url", "https://app.example/pages/about/privacyPolicy");
                    intent.putExtra("title", "隐私政策");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // linkColor is set before super, because the base ClickableSpan takes the text
                    // colour from linkColor and adds the underline.
                    ds.linkColor = Color.parseColor("#0473FF");
                    ds.bgColor=Color.parseColor("#000000");
                    super.updateDrawState(ds);
                }
            };
            // 6 is the length of "《隐私政策》", both brackets included, so the span covers the whole
            // title.
            spannableString.setSpan(clickableSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0473FF"));
            spannableString.setSpan(foregroundColorSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
            spannableString.setSpan(backgroundColorSpan,index,index+6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (index2 > 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), TradeWebViewActivity.class);
                    intent.putExtra("url", "https://app.example/pages/about/userRegistrationAgreement?from=login");
                    intent.putExtra("title", "用户协议");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = Color.parseColor("#0473FF");
                    ds.bgColor=Color.parseColor("#000000");
                    super.updateDrawState(ds);
                }
            };
            // 6 also matches "《用户协议》", both brackets included.
            spannableString.setSpan(clickableSpan, index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0473FF"));
            spannableString.setSpan(foregroundColorSpan, index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
            spannableString.setSpan(backgroundColorSpan,index2,index2+6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (index3 > 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), TradeWebViewActivity.class);
                    intent.putExtra("url", "https://app.example/pages/about/sensitiveInformation?from=login");
                    intent.putExtra("title", "敏感信息");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = Color.parseColor("#0473FF");
                    ds.bgColor=Color.parseColor("#000000");
                    super.updateDrawState(ds);
                }
            };
            // Unlike the other two, this span covers 14 characters from index3.
            spannableString.setSpan(clickableSpan, index3, index3 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0473FF"));
            spannableString.setSpan(foregroundColorSpan, index3, index3 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
            spannableString.setSpan(backgroundColorSpan,index3,index3+14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
