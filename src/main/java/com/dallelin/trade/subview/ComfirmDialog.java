/*
 * A confirmation dialog assembled through its nested Builder, whose setters each write straight
 * into one private dialog instance that builder() returns. The stored title, image, listener and
 * width are read only in onCreate. There the layout is inflated, text and buttons are bound in
 * initView, and the window is sized in initDisplayView. Values set after the dialog is first shown
 * therefore never reach the views. The listener gets the DialogInterface button constants: -2 for
 * cancel, -1 for agree.
 */
package com.dallelin.trade.subview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallelin.iot.R;
import com.dallelin.utils.ScreenUtil;

/**
 * 提示确认对话框
 */

public class ComfirmDialog extends Dialog {
    private String msgTitleStr;
    private int gravityType =Gravity.LEFT;//默认图片在文本的左侧
    /**
     * -1 marks no image; initView draws only ids above zero.
     */
    private int msgImageId=-1;
    private TextView msgView;
    private TextView cancelView;
    private TextView agreeView;
    private DialogInterface.OnClickListener onClickListener;
    /**
     * The constructor replaces this MATCH_PARENT start value with 282dp converted to pixels, so
     * only setWidth restores a full-width window.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public static class Builder {
        private ComfirmDialog comfirmDialog;
        public Builder(Context context){
            comfirmDialog=new ComfirmDialog(context);
        }
        public Builder setMsgTitleStr(String title) {
            comfirmDialog.setMsgTitleStr(title);
            return this;
        }
        public Builder setMsgImageId(int imageId){
            comfirmDialog.setMsgImageId(imageId);
            return this;
        }
        public Builder setMsgImageId(int imageId,int gravityType){
            comfirmDialog.setMsgImageId(imageId,gravityType);
            return this;
        }
        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            comfirmDialog.setOnClickListener(listener);
            return this;
        }
        public Builder setWidth(int screenWidth) {
            comfirmDialog.setWidth(screenWidth);
            return this;
        }
        /**
         * Returns the same dialog on each call; nothing is created here.
         */
        public ComfirmDialog builder(){
            return comfirmDialog;
        }

    }
    private ComfirmDialog(Context context){
        this(context,R.style.PromptDialogStyle);
    }
    private ComfirmDialog(Context context, int themeResId) {
        super(context,R.style.PromptDialogStyle);
        width = ScreenUtil.dip2px(context,282);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.t_lng_normal_dialog_layout);
        msgView = (TextView)findViewById(R.id.t_lng_dialog_msg_view);
        cancelView = (TextView) findViewById(R.id.t_lng_cancel_view);
        agreeView = (TextView) findViewById(R.id.t_lng_agree_view);
        initView();
        initDisplayView();
    }

    /***
     * 初始化控件显示
     */
    private void initView() {
        // Only setText is governed by this null check; the image block below runs whether or not a
        // title was set.
        if(msgTitleStr!=null)
            msgView.setText(msgTitleStr);//设置内容;
            if(msgImageId>0) {
                Drawable drawable = getContext().getResources().getDrawable(msgImageId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set from
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 左上右下
                if (this.gravityType == Gravity.LEFT) {
                    msgView.setCompoundDrawables(drawable, null, null, null);
                } else if (this.gravityType == Gravity.RIGHT) {
                    msgView.setCompoundDrawables(null, null, drawable, null);
                } else if (this.gravityType == Gravity.TOP) {
                    msgView.setCompoundDrawables(null, drawable, null, null);
                } else if (this.gravityType == Gravity.BOTTOM) {
                    msgView.setCompoundDrawables(null, null, null, drawable);
                }
                msgView.setCompoundDrawablePadding(ScreenUtil.dip2px(getContext(),15f));
            }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -2 matches DialogInterface.BUTTON_NEGATIVE; the dialog is cancelled after the
                // listener runs, and also when there is no listener.
                if(onClickListener!=null)
                    onClickListener.onClick(ComfirmDialog.this,-2);
                ComfirmDialog.this.cancel();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 matches DialogInterface.BUTTON_POSITIVE; this button does not close the
                // dialog, so the listener must dismiss it.
                if(onClickListener!=null)
                    onClickListener.onClick(ComfirmDialog.this,-1);

            }
        });
    }

    private void initDisplayView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window width defaults to 282dp in pixels unless set through the Builder, and the height wraps the content.
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    private void setMsgTitleStr(String msgTitleStr) {
        this.msgTitleStr = msgTitleStr;
    }

    private void setMsgImageId(int msgImageId) {
        this.msgImageId = msgImageId;
    }
    private void setMsgImageId(int msgImageId ,int gravityType) {
        this.gravityType=gravityType;
        this.msgImageId = msgImageId;
    }

    private void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setWidth(int width) {
        this.width = width;
    }
}
