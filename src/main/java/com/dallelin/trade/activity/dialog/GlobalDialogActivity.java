/*
 * Shows a full-screen notice dialog for a pushed message and, on confirmation, opens the message's
 * URL in the trade web view. enterDialog packs all message fields into intent extras, and onResume
 * rereads them into the fields and re-binds the views each time the activity comes to the front.
 * onNewIntent replaces the stored intent, so a dialog that is already open shows the newest
 * message. The OK button opens the page only when someone is logged in, the target user matches
 * the current user and relId matches the current user's bp value; otherwise it shows a toast, and
 * the dialog finishes in every case.
 */
package com.dallelin.trade.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallelin.base.BaseActivity;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.StringUtil;

public class GlobalDialogActivity extends BaseActivity {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private View cancelBtn;
    private View okBtn;
    private View  dialogView;
    private String title;
    private String content;
    private String msgType;
    private String url;
    private String msgStyleType;
    private String relId;
    private String userId;
    /**
     * NEW_TASK is set because the caller's context may not be an Activity; without it,
     * startActivity from an application or service context throws.
     */
    public static void enterDialog(Context context, String title, String content, String msgStyleType, String msgType,  String url,String relId,String userId){
        Bundle myBundle = new Bundle();
        myBundle.putString("title", title);
        myBundle.putString("content", content);
        myBundle.putString("msgType", msgType);
        myBundle.putString("url", url);
        myBundle.putString("msgStyleType", msgStyleType);
        myBundle.putString("relId", relId);
        myBundle.putString("userId", userId);
        Intent mIntent = new Intent(context, GlobalDialogActivity.class);
        mIntent.putExtras(myBundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_dialog_layout);

        iconView = findViewById(R.id.global_icon_view);
        titleView = findViewById(R.id.global_notice_title_view);
        contentView = findViewById(R.id.global_notice_msg_view);

        cancelBtn = findViewById(R.id.global_dialog_cancel_btn);
        okBtn = findViewById(R.id.global_dialog_ok_btn);

        dialogView = findViewById(R.id.global_dialog_layout);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 更新intent
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading runs before initView because initView binds the text, icon and URL from these
        // fields.
        getDataFormBundle();
        initView();
    }

    /**
     * If the intent has no extras, every field keeps its previous value rather than being cleared.
     */
    private void getDataFormBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            msgType = bundle.getString("msgType");
            url = bundle.getString("url");
            msgStyleType = bundle.getString("msgStyleType");
            relId = bundle.getString("relId");
            userId = bundle.getString("userId");
        }

    }



    private void initView() {
        titleView.setText(title);
        contentView.setText(content);
        // The background icon is chosen from msgStyleType; see getBgIconId for the fallback.
        iconView.setBackground(getResources().getDrawable(getBgIconId(msgStyleType)));

        // Listeners are set again on every resume; each call replaces the previous one, so they do
        // not stack up.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogActivity.this.finish();


            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!UserManger.getInstance().isLogin()){
                    Toast.makeText(GlobalDialogActivity.this, " 请先登录，再前往消息列表查看。", Toast.LENGTH_SHORT).show();
                    GlobalDialogActivity.this.finish();
                    return;
                }
                // A null userId skips the user check, so the message is treated as belonging to
                // the current user. Otherwise it must match the logged-in user's id.
                if(userId == null || (StringUtil.isNotEmpty(userId) && StringUtil.isQualsStr(userId,
                        GetServerModel.getServerModelBuidler().getUserInfoBean().getUserId())) ){
                    // Even when the user matches, the message's relId must equal the current user
                    // info's bp, or only a toast is shown.
                    if(StringUtil.isQualsStr(relId, GetServerModel.getServerModelBuidler().getUserInfoBean().getBp())){
                        Intent intent = new Intent(GlobalDialogActivity.this, TradeX5WebViewActivity.class);
                        Bundle bundle = TradeX5WebViewActivity.getMyBundle("",HynUtils.modfiyUrl(url),
                                true,0,"",
                                false, false, true);
                        intent.putExtras(bundle);
                        GlobalDialogActivity.this.startActivity(intent);
                    }else{
                        Toast.makeText(GlobalDialogActivity.this, " 企业已更改，请手动切换并前往查看。", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(GlobalDialogActivity.this, " 用户已更改，请切换用户重新登录后再前往查看。", Toast.LENGTH_SHORT).show();
                }


                // Reached on both the success path and the toast paths, so the dialog always
                // closes after OK.
                GlobalDialogActivity.this.finish();
            }
        });

    }


    /**
     * Maps "1", "2" and "3" to the normal, success and fail backgrounds. Any other value,
     * including null, falls back to the normal background.
     */
    private int getBgIconId(String msgStyleType){
        if(StringUtil.isQualsStr(msgStyleType,"1")){
            return R.mipmap.normal_global_dialog_bg;
        }else if(StringUtil.isQualsStr(msgStyleType,"2")){
            return R.mipmap.success_global_dialog_bg;
        }else if(StringUtil.isQualsStr(msgStyleType,"3")){
            return R.mipmap.fail_global_dialog_bg;
        }
        return R.mipmap.normal_global_dialog_bg;

    }


}
