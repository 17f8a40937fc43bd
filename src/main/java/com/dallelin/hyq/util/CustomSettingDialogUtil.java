/*
 * Shows a developer tool menu, but only when AppUtils reports a fat, dev or uat build; in any
 * other build the call does nothing. The six entries are handled in one listener by position:
 * copying the push registration ID, opening a typed URL as an H5 page, opening the Pandora
 * inspector, asking JPush for the device alias, checking notification permission, and posting a
 * typed string on the EventBus. The class keeps one lazily created instance and holds no other
 * state.
 */
package com.dallelin.hyq.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.kongzue.dialogx.util.TextInfo;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.iot.R;
import com.dallelin.trade.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import tech.linjiang.pandora.Pandora;

/**
 * 测试专用弹窗，不是正式代码
 */
public class CustomSettingDialogUtil {

    private CustomSettingDialogUtil() {

    }

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating one.
     */
    private static CustomSettingDialogUtil instance;

    public static synchronized CustomSettingDialogUtil getInstance(){
        if (instance == null) {
            instance = new CustomSettingDialogUtil();
        }
        return instance;
    }
    public void  showTestDialog(Activity activity){
        // Any other build type skips the whole menu, so release users never see these tools.
        if (AppUtils.isFat()||AppUtils.isDev()||AppUtils.isUat()){
            PopMenu.build()
                    .setMenuTextInfo(new TextInfo().setGravity(Gravity.CENTER))
                    .setMenuList(new String[]{"复制RegistrationID", "自定义H5", "打开pandora", "获取当前设备alias", "通知权限检测","测试切换tab"}).setOnMenuItemClickListener(new OnMenuItemClickListener<PopMenu>() {
                        @Override
                        public boolean onClick(PopMenu dialog, CharSequence text, int index) {
                            // Entries are matched by index, so the order of the menu array and the
                            // order of these branches must be kept in step when an entry is added
                            // or moved.
                            if (index==0){
                                AppUtils.copyToClipboard(activity,JPushInterface.getRegistrationID(activity));
                                PopTip.show("复制完成").iconSuccess();
                            }else if (index==1){
                                // The hint text only suggests the format; the typed string goes to
                                // HynUtils.enterH5Page unchecked, including when it is empty.
                                new InputDialog("地址","", "确定", "取消", "")
                                        .setInputHintText("https://xxx/xx")
                                        .setCancelable(false).setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                                            @Override
                                            public boolean onClick(InputDialog dialog, View v, String inputStr) {
                                                HynUtils.enterH5Page(activity,inputStr);
                                                return true;
                                            }
                                        }).show();
                            }else if (index==2){
                                Pandora.get().open();
                            }else if (index==3){
                                // No result is read here; the call only issues the alias query to
                                // JPush with this number as its second argument.
                                JPushInterface.getAlias(activity,1654);
                            }else if (index==4){
                                // When notifications are off, a long tip with a button is shown,
                                // and the button opens the system notification settings for this
                                // app; otherwise a success tip is shown.
                                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                                    PopTip.show(R.mipmap.ico_dialogx_error, "通知权限未开启", "去开启")
                                            .setButton(new OnDialogButtonClickListener<PopTip>() {
                                                @Override
                                                public boolean onClick(PopTip dialog, View v) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                                                    // The package extra and the "app_uid" extra are both
                                                    // put, so the settings screen gets the app's
                                                    // identity under either key.
                                                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                                                    activity.startActivity(intent);
                                                    return false;
                                                }
                                            }).showLong();
                                } else {
                                    PopTip.show("通知权限已开启").iconSuccess();
                                }
                            }
                            else if (index==5){
                                new InputDialog("哈哈","", "确定", "取消", "")
                                        .setCancelable(false).setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                                            @Override
                                            public boolean onClick(InputDialog dialog, View v, String inputStr) {
                                                // Subscribers on the default EventBus receive the
                                                // typed text under the "HYQ_TEST" tag.
                                                EventBus.getDefault().post(new MessageEvent("HYQ_TEST", inputStr));
                                                return true;
                                            }
                                        }).show();
                            }
                            // Every entry returns false, so no entry handles the menu's close
                            // differently from the others.
                            return false;

                        }
                    }).show();
        }
    }
}
