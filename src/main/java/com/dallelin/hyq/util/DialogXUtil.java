/*
 * Builds the app's DialogX popups through one shared instance: bottom sheets, a sign-off dialog
 * and several HyqCustomDialog layouts. Each method supplies a layout, fills its views in onBind,
 * and wires buttons either to dismiss the dialog or to call back into a caller-supplied listener
 * before dismissing. The push-message, image, default, privacy and H5 dialogs are not shown here;
 * they are handed to DialogxListUtil's queue after being configured. The bottom sheets, the
 * sign-off dialog and the two permission dialogs call show themselves. The three listener
 * interfaces carry a click back to the caller, which decides what to do with the push bean or the
 * permission.
 */
package com.dallelin.hyq.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlalia.jsbridge.utils.WebViewUtils;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.MaterialStyle;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.adapter.MasterCompanyListAdapter;
import com.dallelin.hyn.bean.MasterInfoBean;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.receiver.HyqJPushBean;
import com.dallelin.trade.utils.RouterUtil;
import com.dallelin.utils.StringUtil;

import java.util.List;

/**
 * 此工具类专门处理DialogX的弹窗逻辑
 */
public class DialogXUtil {

    private DialogXUtil() {

    }

    /**
     * Lazily created in getInstance; the class holds no other state, so every caller shares the
     * same stateless helper.
     */
    private static DialogXUtil instance;

    public static synchronized DialogXUtil getInstance(){
        if (instance == null) {
            instance = new DialogXUtil();
        }
        return instance;
    }

    /**
     * Title and message are set to empty strings so only the custom layout is visible; its close
     * view is the only control bound.
     */
    public void showDialogYqgl() {
        BottomDialog dialog = BottomDialog.build(MaterialStyle.style())
                .setTitle("")
                .setMessage("")
                .setCustomView(new OnBindView<BottomDialog>(R.layout.dialog_yqgl_tip_bg) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                        v.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
        dialog.show();

    }

    /**
     * 界面-主账号权限不足，不允许操作
     */
    public void showPermissionDenied(Context context,MasterInfoBean masterInfoBean) {
        BottomDialog dialog = BottomDialog.build(MaterialStyle.style())
                .setTitle("")
                .setMessage("")
                .setCustomView(new OnBindView<BottomDialog>(R.layout.dialog_permisson_tip_bg) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                        TextView tvMasterName = v.findViewById(R.id.tv_master_name);
                        // When the master account has no name, the label falls back to "HQW" plus
                        // the username, so an empty name shows, for example, "HQW" followed by
                        // that username.
                        tvMasterName.setText(TextUtils.isEmpty(masterInfoBean.getName()) ? "HQW" + masterInfoBean.getUsername() : masterInfoBean.getName());
                        v.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // The username is used as the phone number, and ACTION_DIAL only
                                // opens the dialer with it filled in; the user still places the
                                // call.
                                intent.setData(Uri.parse("tel:" + masterInfoBean.getUsername()));
                                context.startActivity(intent);
                            }
                        });
                    }
                });
        dialog.show();
    }


    /**
     * 处理极光推送消息
     */
    public void showHyqMessgaeDialog(Activity activity, HyqJPushBean hpb, OnPopupClickListener onPopupClickListener) {
        // Binds the push title and content into the common layout. The action button calls
        // onOkClick with the whole bean. The ignore button passes only the id, as a string, and
        // the close icon just dismisses.
        final HyqCustomDialog dialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.dialog_hyq_common) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tv_title);
                TextView tvContent = v.findViewById(R.id.tv_content);
                tvTitle.setText(hpb.getTitle());
                tvContent.setText(hpb.getContent());
                v.findViewById(R.id.tv_ctrl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPopupClickListener.onOkClick(hpb);
                        dismissReal(dialog);
                    }
                });

                v.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPopupClickListener.onIgnoreClick(hpb.getId() + "");
                        dismissReal(dialog);
                    }
                });
                v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissReal(dialog);
                    }
                });

            }
        });
        // Not cancelable, so a back press or a mask tap does not close it, and the push must be
        // handled through one of the three buttons. The activity is set before queuing so the
        // queued dialog knows where it will attach.
        dialog.setActivity(activity).setCancelable(false).setMaskColor(activity.getResources().getColor(R.color.black60));

        //添加到队列里
        DialogxListUtil.getInstance().add(dialog);

    }


    /**
     * 图片弹窗的第一种样式
     */
    public void showHyqImagePopup1(Activity activity, HyqJPushBean hpb, OnPopupClickListener onPopupClickListener) {
        final HyqCustomDialog dialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.dialog_hyq_image) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                ImageView imgTip = v.findViewById(R.id.img_tip);
                // Loads the push's popup image; a failed load shows the placeholder, and skipping
                // the memory cache makes each bind fetch the image again instead of reusing a
                // cached bitmap.
                Glide.with(activity)
                        .load(hpb.getPopWinImg())
                        .error(R.mipmap.hyn_icon_placeholder_package)
                        .skipMemoryCache(true).into(imgTip);
                imgTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPopupClickListener.onOkClick(hpb);
                        dismissReal(dialog);
                    }
                });

                v.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPopupClickListener.onIgnoreClick(hpb.getId() + "");

                        dismissReal(dialog);
                    }
                });
                v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissReal(dialog);
                    }
                });

            }
        });
        dialog.setCancelable(false).setActivity(activity).setMaskColor(activity.getResources().getColor(R.color.black60));
        //添加到队列里
        DialogxListUtil.getInstance().add(dialog);

    }

    /**
     * 图片弹窗的第二种样式
     */
    public void showHyqImagePopup2(Activity activity, String imgUrl, OnPopupClickListener onPopupClickListener) {
        final HyqCustomDialog dialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.dialog_hyq_image2) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                ImageView imgTip = v.findViewById(R.id.img_tip);
                Glide.with(activity)
                        .load(imgUrl)
                        .error(R.mipmap.hyn_icon_placeholder_package)
                        .skipMemoryCache(true).into(imgTip);
                imgTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This variant accepts a null listener, and because it has only an image
                        // URL and no push bean, onOkClick receives null.
                        if (onPopupClickListener!=null) {
                            onPopupClickListener.onOkClick(null);
                        }
                        dismissReal(dialog);
                    }
                });

                v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissReal(dialog);
                    }
                });
            }
        });
        dialog.setCancelable(false).setActivity(activity).setMaskColor(activity.getResources().getColor(R.color.black60));
        //添加到队列里
        DialogxListUtil.getInstance().add(dialog);

    }

    /**
     * 显示注销弹窗
     */
    public void showLogoffDialog(Activity activity, List<String> companyName){
        // Unlike the queued dialogs, this one is shown at once. It lists the given company names
        // in a vertical RecyclerView and links to two fixed H5 pages.
        CustomDialog dialog=CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_logoff) {
            @Override
            public void onBind(CustomDialog customDialog, View view) {
                RecyclerView ryLogoff=view.findViewById(R.id.ry_logoff);
                ryLogoff.setLayoutManager(new LinearLayoutManager(activity));
                ryLogoff.setAdapter(new MasterCompanyListAdapter(activity,companyName));
                view.findViewById(R.id.tv_howtotransfer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the account-cancellation guide page but leaves this dialog open
                        // behind it.
                        RouterUtil.getIntance().enterH5Page(activity,"https://h5.example/pages/GuideToAccountCancellation/GuideToAccountCancellation");

                    }
                });
                view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                view.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The account-security page gets isBuyer from UserManger as a query
                        // parameter. The dialog closes after the page is opened.
                        RouterUtil.getIntance().enterH5Page(activity,"https://h5.example/subPagesB/pages/accountSecurity/index?isBuyer="+UserManger.getInstance().isBuyer());
                        customDialog.dismiss();
                    }
                });
            }
        });
        // A mask in the black40 color is used, and the dialog cannot be cancelled by back or by
        // tapping outside, so only the two buttons close it.
        dialog.setCancelable(false).setMaskColor(activity.getResources().getColor(R.color.black40)).show();

    }


    /**
     * 公用弹窗
     */
    public void showDefaultDialog(Activity activity, HyqJPushBean hyqJPushBean,OnDefaultDialogClickListener onDefaultDialogClickListener) {
        // The cancel button only dismisses the dialog; the listener hears only the OK click, which
        // receives the full push bean.
        final HyqCustomDialog hyqCustomDialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.activity_global_dialog_layout) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                TextView globalNoticeTitle = v.findViewById(R.id.global_notice_title_view);
                TextView globalNoticeMsg = v.findViewById(R.id.global_notice_msg_view);
                ImageView imgBg = v.findViewById(R.id.global_icon_view);
                globalNoticeTitle.setText(hyqJPushBean.getTitle());
                globalNoticeMsg.setText(hyqJPushBean.getContent());
                // Picks the background from the push's style type through getBgIconId, so an
                // unknown or missing style still gets the normal background.
                imgBg.setBackground(activity.getResources().getDrawable(getBgIconId(hyqJPushBean.getMsgStyleType())));
                v.findViewById(R.id.global_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDefaultDialogClickListener.onOkClick(hyqJPushBean);
                        dismissReal(dialog);
                    }
                });
                v.findViewById(R.id.global_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissReal(dialog);
                    }
                });
            }
        }).setCancelable(false).setActivity(activity).setMaskColor(activity.getResources().getColor(R.color.black40));
        //添加到队列通知
        DialogxListUtil.getInstance().add(hyqCustomDialog);
    }
    /**
     * 隐私弹窗
     */
    public void showPrivacyDialog(Activity activity) {
        // Registered under the key "privacy", which closePrivacyDialog relies on through
        // DialogxListUtil. The dialog is full screen with a transparent mask, not cancelable, and
        // its content is a WebView page.
        final HyqCustomDialog customDialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.dialog_hyq_privacy) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                LinearLayout globalDialogLayout = v.findViewById(R.id.global_dialog_layout);
                WebView webView = WebViewUtils.getHynWebView((FragmentActivity) activity, new WebViewUtils.WebviewStateListener() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {
                        // If the page fails to load, the dialog closes itself instead of leaving a
                        // blank full-screen overlay; a successful load needs no action.
                        dismissReal(dialog);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Alpha 00 makes the WebView background fully transparent, so only what the page
                // draws is visible over the screen behind it.
                webView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                globalDialogLayout.addView(webView, params);
                // The fixed privacy URL is passed through HynUtils.modifiyModelsUrl before
                // loading, as the generic H5 dialog does with its URL.
                webView.loadUrl(HynUtils.modifiyModelsUrl("https://h5.example/pages/dialog/dialog"));

            }
        }, "privacy").setFullScreen(true).setActivity(activity).setCancelable(false).setMaskColor(Color.parseColor("#00FFFFFF"));

        //添加到队列通知
        DialogxListUtil.getInstance().add(customDialog);
    }

    /**
     * 关闭隐私弹窗
     */
    public synchronized void closePrivacyDialog(){
        // Dismissal is delegated to the queue holder, since the privacy dialog is only queued here
        // and no reference to it is kept.
        DialogxListUtil.getInstance().dismissPrivacyDialog();
    }

    /**
     * 公用的H5弹窗，key永远保证唯一
     */
    public void showH5Dialog(Activity activity, String url,String key) {
        // Same WebView setup as the privacy dialog, but with a caller URL and key, and cancelable,
        // so back or an outside tap can close it. The caller must keep the key unique.
        final HyqCustomDialog customDialog = HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.dialog_hyq_privacy) {
            @Override
            public void onBind(HyqCustomDialog dialog, View v) {
                LinearLayout globalDialogLayout = v.findViewById(R.id.global_dialog_layout);
                WebView webView = WebViewUtils.getHynWebView((FragmentActivity) activity, new WebViewUtils.WebviewStateListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError() {
                        dismissReal(dialog);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                globalDialogLayout.addView(webView, params);
                webView.loadUrl(HynUtils.modifiyModelsUrl(url));
            }
        }, key).setFullScreen(true).setActivity(activity).setCancelable(true).setMaskColor(Color.parseColor("#00FFFFFF"));
        //添加到队列通知
        DialogxListUtil.getInstance().add(customDialog);
    }

    /**
     * 申请权限前先显示弹窗
     */
    public void showPermissionDialog(Activity activity,String permissionName, OnPermissionListener onPermissionListener){
        // Shown immediately rather than queued. The text is chosen by permission name, and both
        // buttons report to the listener before closing.
        HyqCustomDialog dialog=HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.activity_permission_dialog_layout) {
            @Override
            public void onBind(HyqCustomDialog hyqCustomDialog, View view) {
                TextView globalNoticeTitle = view.findViewById(R.id.global_notice_title_view);
                TextView globalNoticeMsg = view.findViewById(R.id.global_notice_msg_view);
                // A permission name that matches no case leaves the title and message at whatever
                // the layout defines. The two storage permissions share one text.
                switch (permissionName){
                    case Manifest.permission.CAMERA:
                        globalNoticeTitle.setText("需要开启相机权限");
                        globalNoticeMsg.setText("相机权限主要用于资质认证、修改头像、客户服务等场景。");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        globalNoticeTitle.setText("需要开启存储权限");
                        globalNoticeMsg.setText("存储权限主要用于资质认证、意见反馈、客户服务等场景。");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        globalNoticeTitle.setText("需要开启录音权限");
                        globalNoticeMsg.setText("录音权限主要用于智能助手场景。");
                        break;
                }
                view.findViewById(R.id.global_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionListener.onOkClick();
                        dismissReal(hyqCustomDialog);
                    }
                });
                view.findViewById(R.id.global_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionListener.onCancelClick();
                        dismissReal(hyqCustomDialog);
                    }
                });
            }
        });
        dialog.setCancelable(false).setActivity(activity).setMaskColor(activity.getResources().getColor(R.color.black40)).show();
    }

    /**
     * 开启权限弹窗
     */
    public void openPermissionDialog(Activity activity,String permissionName, OnPermissionListener onPermissionListener){
        // Shown when a permission is not granted. The OK button opens the permission settings page
        // for this one permission through XXPermissions, and either button calls onCancelClick
        // before the dialog closes.
        HyqCustomDialog dialog=HyqCustomDialog.build(new OnBindView<HyqCustomDialog>(R.layout.activity_open_permission_dialog_layout) {
            @Override
            public void onBind(HyqCustomDialog hyqCustomDialog, View view) {
                TextView globalNoticeMsg = view.findViewById(R.id.global_notice_msg_view);
                switch (permissionName){
                    case Manifest.permission.CAMERA:
                        globalNoticeMsg.setText("相机未授权，建议开启相机权限");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        globalNoticeMsg.setText("存储未授权，建议开启存储权限");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        globalNoticeMsg.setText("录音未授权，建议开启录音权限");
                        break;
                }
                view.findViewById(R.id.global_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onCancelClick runs before the settings page is opened, so the listener
                        // is notified first.
                        onPermissionListener.onCancelClick();
                        XXPermissions.startPermissionActivity(activity, new String[]{permissionName});
                        dismissReal(hyqCustomDialog);
                    }
                });
                view.findViewById(R.id.global_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionListener.onCancelClick();
                        dismissReal(hyqCustomDialog);
                    }
                });
            }
        });
        dialog.setCancelable(false).setActivity(activity).setMaskColor(activity.getResources().getColor(R.color.black40)).show();
    }

    /**
     * 1：普通 2：成功 3：失败，其他按普通处理
     */
    private int getBgIconId(String style) {
        // Each style code is compared as a string. For example "2" gives the success background,
        // "3" the failure one, and "1", null or "5" the normal one.
        if (StringUtil.isQualsStr(style,"1")) {
            return R.mipmap.normal_global_dialog_bg;
        } else if (StringUtil.isQualsStr(style,"2")) {
            return R.mipmap.success_global_dialog_bg;
        } else if (StringUtil.isQualsStr(style,"3")) {
            return R.mipmap.fail_global_dialog_bg;
        }
        return R.mipmap.normal_global_dialog_bg;
    }

    /**
     * Single place where every HyqCustomDialog button closes its dialog; it only calls dismiss.
     */
    private void dismissReal(HyqCustomDialog dialog){
        dialog.dismiss();
    }

    /**
     * Used by the push-message and image popups: onOkClick receives the push bean, or null from
     * the second image style, and onIgnoreClick receives the push id converted to a string.
     */
    public interface OnPopupClickListener {
        /**
         * 确定
         */
        void onOkClick(HyqJPushBean hyqJPushBean);

        /**
         * 忽略
         */
        void onIgnoreClick(String id);
    }

    /**
     * Used by showDefaultDialog; only the OK click is reported, with the push bean.
     */
    public interface OnDefaultDialogClickListener {
        /**
         * 确定
         */
        void onOkClick(HyqJPushBean hyqJPushBean);

    }

    /**
     * Used by both permission dialogs. In openPermissionDialog both buttons call onCancelClick, so
     * there onOkClick is never called.
     */
    public interface OnPermissionListener{
        void onOkClick();
        void onCancelClick();
    }
}
