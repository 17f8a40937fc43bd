/*
 * Base activity for the app's screens. It makes the status bar translucent and keeps the activity
 * registered with BaseApplication from onCreate until onDestroy. It reports page start and end to
 * Umeng under the name a subclass returns from getClassname, and offers a shared loading dialog,
 * runtime-permission requests and soft-keyboard helpers. The dialog lives in loadingDialog:
 * showing creates it once and then reuses it, closeDialog dismisses and clears it after a delay,
 * and onDestroy dismisses it. The keyboard helpers do nothing until initSoftKeyBroad has stored
 * the input method manager.
 */
package com.dallelin.base;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.dallelin.AppConfigInit;
import com.dallelin.util.UmengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共activity的基类
 */
public class BaseActivity extends FragmentActivity {

    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the saved fragment state under the key that FragmentActivity uses, so
        // super.onCreate does not recreate fragments from it.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        // On KitKat (API 19) and later, the translucent flag is set before super.onCreate;
        // setStatusBarColor clears it again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // A subclass returning true stops onCreate here. The activity is then not added to
        // BaseApplication, classname stays null so Umeng page calls are skipped, and the secure
        // flag is not applied.
        if (checkisRecovery()) {
            return;
        }
        // Clears the window background so only the content draws.
        getWindow().setBackgroundDrawable(null);
        BaseApplication.addActivity(this);
        classname = getClassname();
        if (AppConfigInit.ISSCREENSECURE) {
            // 禁止截屏和录屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    /**
     * Shared by showLoadingDialogNSecLong, closeDialog and onDestroy; null means no dialog exists
     * yet.
     */
    protected ProgressDialog loadingDialog;//加载数据的dialog框

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 设置状态栏背景色
     */
    public void setStatusBarColor(Window window, int color) {
        // Works on API 21 and later only; on older versions the call does nothing. The translucent
        // flag set in onCreate is cleared first, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for the color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    // 当被异常杀死时，检测该activity是否恢复，由子类实现具体的恢复
    public boolean checkisRecovery() {
        return false;
    }

    /**
     * 需要获取运行时权限时，获取运行时权限
     *
     * @param permissions 需要申请的权限，已授予的会被跳过
     */
    public void requestPermissions(String[] permissions) {
        // Runs only on API 23 and later, where permissions are granted at run time. Permissions
        // already granted are filtered out, and if none remain no request is made. The request
        // code is always 0, and the result reaches onRequestPermissionsResult, which only calls
        // super.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int index = 0; index < permissions.length; index++) {
                if (ContextCompat.checkSelfPermission(this, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    //权限没有被允许
                    deniedPermissions.add(permissions[index]);
                }
            }
            if (deniedPermissions.size() > 0) {
                String[] p = new String[deniedPermissions.size()];
                for (int index = 0; index < deniedPermissions.size(); index++) {
                    p[index] = deniedPermissions.get(index);
                }
                ActivityCompat.requestPermissions(this, p, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        // removeActivity runs even when checkisRecovery stopped onCreate before addActivity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
        BaseApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden and the page end is reported before MobclickAgent.onPause. The
        // value 40000 ms (40 s) is the gap Umeng allows before a return to the app counts as a new
        // session.
        hideSoftBroad();
        if(classname!=null){
            UmengUtils.onPageEnd(classname);
        }
        MobclickAgent.onPause(this);
        MobclickAgent.setSessionContinueMillis(40000);
    }

    /**
     * Set from getClassname in onCreate; null turns off Umeng page tracking for this activity.
     */
    private String classname;

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels notification 1 on every resume, not only on first start.
        clearAll();
        MobclickAgent.onResume(this);
        if(classname!=null){
            UmengUtils.onPageStart(classname);
        }
    }
    // 在系统通知栏清除id为1的通知
    private void clearAll() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
    }


    /**
     * 显示加载数据的dialog
     */
    public void showLoadingDialogNSecLong(String text) {
        // An existing dialog is reused and shown again with its first text; text applies only when
        // the dialog is created. The width is screen width / 1.2, e.g. 1080 px gives 900 px, with
        // alpha 0.8 and dim 0.5. The dialog is cancelable, so the back key can close it while the
        // field stays non-null.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = ProgressDialog.show(this, "", text);
            Point point = new Point();
            loadingDialog.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;

            WindowManager.LayoutParams l = loadingDialog.getWindow().getAttributes();
            l.alpha = 0.8f;
            l.gravity = Gravity.CENTER;
            l.width = (int) (width / 1.2);
            l.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(l);
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * 关闭加载数据的进度条
     *
     * @param num  间隔多少秒以后关闭
     */
    public void closeDialog(int num) {
        // The Handler uses the calling thread's looper, so call this from the main thread. The
        // delay is num * 1000 ms, e.g. 3 gives 3000 ms. The field is cleared only if the dialog
        // was showing, so the next show then creates a new one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, num * 1000);
    }

    /**
     * 设置键盘模式并获取输入法管理器
     */
    public void initSoftKeyBroad() {
        // Shows the keyboard on entry and resizes the window for it. This must run before
        // showSoftBroad or hideSoftBroad, or both do nothing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 显示键盘
     */
    public void showSoftBroad(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 主动隐藏键盘
     */
    public void hideSoftBroad() {
        if (inputMethodManager != null) {
            View localView = getWindow().peekDecorView();
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    /**
     * Subclasses return a page name to enable Umeng page tracking; the default null disables it.
     */
    public String getClassname() {
        return null;
    }
}
