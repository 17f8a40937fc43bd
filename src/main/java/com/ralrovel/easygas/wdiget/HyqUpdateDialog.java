/*
 * Shows a prompt, 80% of the screen wide, with a message, a version line, an optional title and up
 * to three buttons. Each setter stores its value in a field and also pushes it to the view. Views
 * are only found in onCreate, so before the dialog is shown the push is skipped on null views and
 * onCreate applies the stored values instead. A button stays hidden unless its setter was called,
 * since the show flags start false.
 */
package com.ralrovel.easygas.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrovel.easygas.R;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

public class HyqUpdateDialog extends Dialog {
    private Context mContext;

    private TextView txt_message;
    private TextView txt_now;
    private TextView tv_latest_version;
    private TextView txt_later;
    private TextView txt_install;

    private View.OnClickListener positiveBtnListener;
    private View.OnClickListener negativeBtnListener;
    private View.OnClickListener neutralBtnListener;

    /**
     * String resource ids for the button labels; 0 means none was given, and the layout's own
     * label is kept.
     */
    private int positiveBtnStr;
    private int negativeBtnStr;
    private int neutralBtnStr;

    private boolean isShowPositiveBtn;
    private boolean isShowNegativeBtn;
    private boolean isShowNeutralBtn;
    private String msg;
    private String version;
    private TextView dialogTitleView;
    private boolean isUpdateDialog = true;
    private String updateTitleStr;

    /**
     * Both constructors only store the context; nothing is inflated until onCreate.
     */
    public HyqUpdateDialog(Context context, int theme) {
        super(context, theme);//自定义style
        this.mContext = context;
    }

    public HyqUpdateDialog(Context context) {
        this(context, R.style.PromptDialogStyle);//自定义style
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hyq_update);//自定义样式布局
        txt_message = findViewById(R.id.dialog_update_txt_message);
        txt_now = findViewById(R.id.dialog_update_txt_now);
        tv_latest_version = findViewById(R.id.tv_latest_version);
        txt_later = findViewById(R.id.dialog_update_txt_later);
        txt_install = findViewById(R.id.dialog_update_txt_install);
        dialogTitleView = findViewById(R.id.dialog_title_tv);
        // Stored values are applied here because setters called before show() found no views to
        // update.
        refushDialogStyleMessage(dialogTitleView, isUpdateDialog);
        refushMsgView(txt_message, msg);
        refreshVersionView(tv_latest_version, version);
        refushBtn(txt_now, positiveBtnStr, isShowPositiveBtn, positiveBtnListener);
        refushBtn(txt_later, negativeBtnStr, isShowNegativeBtn, negativeBtnListener);
        refushBtn(txt_install, neutralBtnStr, isShowNeutralBtn, neutralBtnListener);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // E.g. a 1080 px wide screen gives 864 px; the cast truncates any fraction.
        lp.width = (int) (ScreenUtil.getWidth(getContext()) * 0.8);// 屏幕宽度的80%
        window.setAttributes(lp);//这样才能将宽高正确应用
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * A non-empty title replaces the layout's title now if the view exists, otherwise when
     * onCreate runs.
     */
    public void setUpdateTitleStr(String updateTitleStr) {
        this.updateTitleStr = updateTitleStr;
        isUpdateDialog = false;
        refushDialogStyleMessage(dialogTitleView, false);
    }

    public void setLatestVersion(String version) {
        this.version = version;
        refreshVersionView(tv_latest_version, version);
    }

    public void setMessage(String msg) {
        this.msg = msg;
        refushMsgView(txt_message, msg);
    }

    /**
     * Calling this shows the button; a resid of 0 or less keeps the previous label, so only the
     * listener changes. The negative and neutral setters follow the same rule.
     */
    public void setPositiveButton(int resid, View.OnClickListener listener) {
        isShowPositiveBtn = true;
        this.positiveBtnListener = listener;
        if (resid > 0) {
            this.positiveBtnStr = resid;
        }
        refushBtn(txt_now, positiveBtnStr, isShowPositiveBtn, positiveBtnListener);
    }

    public void setNegativeButton(int resid, View.OnClickListener listener) {
        isShowNegativeBtn = true;
        this.negativeBtnListener = listener;
        if (resid > 0) {
            this.negativeBtnStr = resid;
        }

        refushBtn(txt_later, negativeBtnStr, isShowNegativeBtn, negativeBtnListener);
    }

    public void setNeutralButton(int resid, View.OnClickListener listener) {
        isShowNeutralBtn = true;
        this.neutralBtnListener = listener;
        if (resid > 0) {
            this.neutralBtnStr = resid;
        }
        refushBtn(txt_install, neutralBtnStr, isShowNeutralBtn, neutralBtnListener);
    }

    private void refushBtn(TextView txtBtn, int resid, boolean isShow, View.OnClickListener listener) {
        if (txtBtn != null) {
            // Visibility and listener are applied even without a label, so passing a null listener
            // removes an earlier one.
            if (resid > 0 && getContext() != null) {
                txtBtn.setText(getContext().getResources().getString(resid));
            }
            txtBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
            txtBtn.setOnClickListener(listener);
        }
    }

    private void refushMsgView(TextView msgView, String msg) {
        if (msgView != null) {
            // An empty message leaves the current text in place rather than clearing it.
            if (!StringUtil.isEmpty(msg)) {
                // Only <br/> or <p> switch to HTML: "a<br/>b" shows on two lines, while "<b>x</b>"
                // alone is shown with its tags.
                if (msg.contains("<br/>") || msg.contains("<p>")) {
                    msgView.setText(Html.fromHtml(msg));
                } else {
                    msgView.setText(msg);
                }
            }
        }
    }

    private void refreshVersionView(TextView versionView, String version) {
        if (versionView != null) {
            // An empty version likewise keeps the layout's text.
            if (!StringUtil.isEmpty(version)) {
                versionView.setText(version);
            }
        }
    }

    /**
     * The title depends only on updateTitleStr; when it is empty, the layout's default title
     * stays.
     */
    private void refushDialogStyleMessage(TextView titleView, boolean isUpdate) {
        if (titleView != null) {
            if (StringUtil.isNotEmpty(updateTitleStr)) {
                titleView.setText(updateTitleStr);
            }
        }
    }
}
