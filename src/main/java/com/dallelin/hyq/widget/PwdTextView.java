/*
 * A password field built from the view_pwdtext layout. It holds a clear button, the editable
 * field, a checkbox that shows or hides the password, a read-only text view and a right icon. The
 * checkbox switches the field's input type between visible and hidden password. Whenever the field
 * gains focus, its content is wiped. Getters expose each child, so callers can wire up the clear
 * button and icon themselves.
 */
package com.dallelin.hyq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.iot.R;

public class PwdTextView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {


    private FrameLayout flCancle; // 清除
    private EditText text;// 输入框
    private CheckBox chx_xianshi;//密码是否显示的checbox
    private TextView textView; // 不可输入的
    private ImageView ivIcon; //  最右边的按钮

    public PwdTextView(Context context) {
        this(context, null);
    }

    public PwdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search that layout.
        inflater.inflate(R.layout.view_pwdtext, this);
        flCancle = (FrameLayout) findViewById(R.id.fl_cancle); // 清除

        text = (EditText) findViewById(R.id.unit_edt_pwd);
        chx_xianshi = (CheckBox) findViewById(R.id.unit_chx_checkpwd);
        textView = (TextView) findViewById(R.id.unit_text_pwd);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        chx_xianshi.setOnCheckedChangeListener(this);
        text.setOnFocusChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The whole input type is replaced, so TYPE_CLASS_TEXT is set again in both branches along
        // with the chosen variation.
        if (b) {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public String getPwd() {
        // Leading and trailing spaces are removed, so after setPwd("  ab ") this returns "ab".
        return text.getText().toString().trim();
    }

    public ImageView getRightView() {
        return ivIcon;
    }

    public FrameLayout getCancleBtn() {
        return flCancle;
    }

    public void setCheckBackground(Drawable drawable) {
        chx_xianshi.setBackground(drawable);
    }

    public EditText getPwdView() {
        return text;
    }

    public TextView getTextPwdView() {
        return textView;
    }

    public void isCanReviewPwd(boolean isShow) {
        // GONE also removes the checkbox from layout. The field keeps whichever visibility mode
        // was last chosen.
        chx_xianshi.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public CheckBox getPwdCheckView() {
        return chx_xianshi;
    }

    public void setHint(int resId) {
        text.setHint(getResources().getString(resId));
    }

    public void setHint(String hint) {
        text.setHint(hint);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The listener is attached only to the EditText, so this cast holds. Losing focus keeps
        // the text, but regaining it erases everything, including text set through setPwd.
        if (b) {
            ((EditText) view).setText("");
        }
    }

    public void setPwd(String pwd) {
        text.setText(pwd);
    }

    /**
     * Only the EditText changes state. The checkbox, clear button and icon stay clickable.
     */
    public void setEnable(boolean canEdit) {
        text.setEnabled(canEdit);
    }
}
